/*
 * Passes related-music replies to a handler. Code 0 sends message 0 with the JSON text in the
 * bundle under respData, while a non-zero code or a failed request sends -1.
 */
package com.zendefen.music.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceRelateMusicSyncListener extends ServiceSyncListener {
	private static final String TAG="ServiceRelateMusicSyncListener";
	private Handler handler;

	public ServiceRelateMusicSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
		if (returnObject.getCode() == 0) {
			try {
				String jsonData = returnObject.getData().toString();

				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				Log.i(TAG, "jsonData:" + jsonData);
				bundle.putString("respData", jsonData);
				msg.setData(bundle);
				msg.what=0;
				handler.sendMessage(msg);

			} catch (Exception e) {
				// If reading the data throws, the error is only logged and nothing reaches the
				// handler.
				Log.e(TAG, "" + e.getMessage());
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}
	
	@Override
	public void onError(ActionResponse returnObject) {
		// Errors reach the handler as -1, like a non-zero response code.
		super.onError(returnObject);
		handler.sendEmptyMessage(-1);
	}
}
