/*
 * Forwards a successful payment response to a UI Handler. Only responses whose code is 0 are
 * passed on: the data is parsed as a JSON object and posted as a string under the Bundle key
 * "data", which MusicBuyActivity's handler reads. Non-zero codes, errors and parse failures are
 * only logged, so the screen receives no message for them.
 */
package com.zendefen.account.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import org.json.JSONObject;

public class ServicePaySyncListener extends ServiceSyncListener {
	private static final String TAG = "ServicePaySyncListener";
	private Handler handler;
	public ServicePaySyncListener(Handler handler) {

		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		if (returnObject.getCode() == 0) {
			try{
			// Parsing validates that the payload is a JSON object before it is re-serialized; a
			// failure is only logged and nothing is sent.
			JSONObject json = new JSONObject(returnObject.getData().toString());
			Bundle bundle = new Bundle();
			bundle.putString("data", json.toString());
			Message message = new Message();
			message.setData(bundle);
			handler.sendMessage(message);
			}catch(Exception e){
				 Log.e(TAG,e.getMessage());
			}
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		Log.i(TAG,"Error code"+returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String progressMsg) {
		Log.i(TAG,"Progress code"+progressMsg);
	}

}
