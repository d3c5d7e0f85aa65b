/*
 * Parses the protocol response as JSON and passes its agreement field to a Handler under the
 * bundle key content. A nonzero code sends an empty message with what 0 instead. Errors and
 * progress are only logged.
 */
package com.zendefen.about.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import org.json.JSONObject;

public class ServiceProductProtocolSyncListener extends ServiceSyncListener {

	private final static String TAG = "ServiceProductProtocolSyncListener";

	private Handler handler;

	public ServiceProductProtocolSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		if (returnObject.getCode() == 0) {
			try {
				JSONObject json = new JSONObject(returnObject.getData()
						.toString());
				Bundle bundle = new Bundle();
				bundle.putString("content", json.getString("agreement"));
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		} else {
			// The receiver can tell this case from success because the content key is absent from
			// this message's data.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		Log.i(TAG, "Error code" + returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String message) {
		Log.i(TAG, "Progress code" + message);
	}

}
