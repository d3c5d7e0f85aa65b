/*
 * Turns the reply to a like request into handler messages. A JSON code of -3 is forwarded as an
 * empty -3 message, and 0 becomes 8 carrying the response message. Any other code becomes -8
 * carrying the message text taken from the JSON data. Failed requests also send -8 with the
 * response message.
 */
package com.zendefen.music.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import org.json.JSONObject;

public class ServicePraiseMusicSyncListener extends ServiceSyncListener {
	private static final String TAG = "ServicePraiseMusicSyncListener";
	private Handler handler;

	public ServicePraiseMusicSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		try {
			Message msg = handler.obtainMessage();
			// Set before the branch so the success case keeps the response message. The failure
			// branch replaces it with the text from the JSON data.
			msg.obj = returnObject.getMessage();
			int code = Function.getCode((JSONObject) returnObject.getData());
			if (code == -3) {
				handler.sendEmptyMessage(-3);
			} else {
				if (code == 0) {
					msg.what = 8;
				} else {
					msg.what = -8;
					msg.obj = Function.getMsg((JSONObject) returnObject.getData());
				}
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// A reply that cannot be read reports -8 with the response message, as onError does.
			handler.obtainMessage(-8, returnObject.getMessage()).sendToTarget();
		}

	}

	@Override
	public void onError(ActionResponse returnObject) {
		Message msg = new Message();
		msg.obj = returnObject.getMessage();
		msg.what = -8;
		handler.sendMessage(msg);
	}

	@Override
	public void setProgressMessage(String message) {

	}
}
