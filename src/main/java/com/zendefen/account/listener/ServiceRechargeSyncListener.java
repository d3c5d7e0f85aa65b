/*
 * Forwards a successful recharge response to a UI Handler, in the same way as the payment listener
 * but under a different Bundle key. Every success callback logs its code; only code 0 is parsed as
 * a JSON object and posted as a string under "respData". Non-zero codes, error callbacks and parse
 * failures are only logged and never reach the handler, so a receiver must read "respData" rather
 * than "data".
 */
package com.zendefen.account.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import org.json.JSONObject;

public class ServiceRechargeSyncListener extends ServiceSyncListener{
	private static final String TAG = "ServiceRechargeSyncListener";
	private Handler handler;
	public ServiceRechargeSyncListener(Handler handler) {

		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		 Log.i(TAG,"Success code"+returnObject.getCode());
		if (returnObject.getCode() == 0) {
			try{
			JSONObject json = new JSONObject(returnObject.getData().toString());
			Bundle bundle = new Bundle();
			bundle.putString("respData", json.toString());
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
