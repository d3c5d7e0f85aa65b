/*
 * Turns the results of a remote call into messages on the Handler given at construction. A success
 * posts the response message as obj and a code read from the JSON data as what. An error posts
 * what -100 with the text under the "msg" Bundle key. Progress is only logged.
 */
package com.zendefen.register.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import org.json.JSONObject;

public class ServiceRegisterSyncListener extends ServiceSyncListener {
	private Handler handler;
	private static final String TAG = "ServiceRegisterSyncListener";

	public ServiceRegisterSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Message msg = handler.obtainMessage();
		msg.obj = returnObject.getMessage();
		// 特殊 code对应的handler
		try {
			// If the data is not a JSONObject or no code can be read, the exception is logged and
			// what keeps the obtained Message's default of 0, so the message is still sent.
			msg.what = Function.getCode((JSONObject) returnObject.getData());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onError(ActionResponse returnObject) {

		Message msg = new Message();
		// -100 marks the error case; here the text travels in the Bundle, not in obj as on
		// success.
		msg.what = -100;
		Bundle b = new Bundle();
		b.putString("msg", returnObject.getMessage());
		msg.setData(b);
		handler.sendMessage(msg);

	}

	/* (non-Javadoc) 
	 * @see com.zendefen.madaptor.httpcommunication.ServiceSyncListener#setProgressMessage(java.lang.String) 
	 */
	@Override
	public void setProgressMessage(String message) {
		// 接收进度
		Log.i(TAG, "Progress code" + message);
	}

}
