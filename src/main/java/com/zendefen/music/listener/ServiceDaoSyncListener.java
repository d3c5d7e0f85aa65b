/*
 * Passes the data of a successful service reply to a handler as message 0, with the data in obj.
 */
package com.zendefen.music.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceDaoSyncListener extends ServiceSyncListener {
	private static final String TAG = "ServiceDaoSyncListener";
	private Handler handler;

	public ServiceDaoSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		// Only response code 0 reaches the handler. Any other code, like onError, is just logged,
		// so a caller waiting on the handler gets no signal.
		if (returnObject.getCode() == 0) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = returnObject.getData();
			handler.sendMessage(msg);
		}
		
		Log.i(TAG, "onSuccess");
	}

	@Override
	public void onError(ActionResponse returnObject) {
		Log.i(TAG, "ServiceDaoSyncListener onError" + returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String message) {
		Log.i(TAG, "message" + message);
	}
}
