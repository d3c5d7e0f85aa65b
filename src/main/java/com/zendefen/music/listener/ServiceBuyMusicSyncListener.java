/*
 * Relays the outcome of a purchase request to a handler: onSuccess forwards the response code as
 * the message's what value. Errors and progress updates are ignored, so the handler hears nothing
 * when a request fails.
 */
package com.zendefen.music.listener;

import android.os.Handler;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceBuyMusicSyncListener extends ServiceSyncListener {
	private static final String TAG = "ServiceMusicCategorySyncListener";
	private Handler handler;

	public ServiceBuyMusicSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
		handler.sendEmptyMessage(returnObject.getCode());

	}

	@Override
	public void onError(ActionResponse returnObject) {
	}

	@Override
	public void setProgressMessage(String message) {
	}
}
