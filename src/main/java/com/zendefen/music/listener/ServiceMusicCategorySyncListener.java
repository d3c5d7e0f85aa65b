/*
 * Forwards a music category reply to a handler as raw JSON. On response code 0 the data's string
 * form goes into the bundle under respData, and what is the code read from that JSON. Other
 * response codes send -1, and onError forwards the failure code unchanged.
 */
package com.zendefen.music.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceMusicCategorySyncListener extends ServiceSyncListener {
	private static final String TAG = "ServiceMusicCategorySyncListener";
	private Handler handler;

	public ServiceMusicCategorySyncListener(Handler handler) {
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
				msg.what=Function.getCode(jsonData);
				handler.sendMessage(msg);

			} catch (Exception e) {
				// A failure to read the data or its code is only logged, so no message is sent in
				// that case.
				Log.e(TAG, "" + e.getMessage());
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		Message msg = handler.obtainMessage();
		msg.what = returnObject.getCode();
		handler.sendMessage(msg);
	}

	@Override
	public void setProgressMessage(String message) {
	}
}
