/*
 * Forwards a reset-password result to a Handler. onSuccess puts the code and message read from the
 * response's JSON data into what and obj, whatever the response code. onError sends an empty
 * message whose what is the response code.
 */
package com.zendefen.user.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import org.json.JSONObject;

public class ServiceFindPasswordByPhoneListener extends ServiceSyncListener {

	private static final String TAG = "ServiceFindPasswordByEmailListener";

	private Handler handler;
	
	public ServiceFindPasswordByPhoneListener(Handler handler)
	{
		this.handler=handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
			try {
				Message msg = handler.obtainMessage();
				// The data must be a JSONObject; otherwise the cast throws, the exception is
				// logged and nothing is sent.
				msg.what=Function.getCode((JSONObject)returnObject.getData());
				msg.obj=Function.getMsg((JSONObject)returnObject.getData());
				handler.sendMessage(msg);
				
			} catch (Exception e) {
					Log.e(TAG, e.getMessage());
			}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		handler.sendEmptyMessage(returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String message) {
	}

}
