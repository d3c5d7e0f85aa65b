/*
 * Forwards the result of an about request to a UI Handler. On success with code 0 it sends a
 * message whose bundle holds the response data as a string under the key respData. Errors and
 * progress updates are only logged.
 */
package com.zendefen.about.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceAboutSyncListener extends ServiceSyncListener {

	private final static String TAG = "ServiceAboutSyncListener";

	private Handler handler;

	public ServiceAboutSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());

		// A nonzero code on success sends nothing, so the handler gets no message in that case.
		if (returnObject.getCode() == 0) {
			try {
				String jsondata = returnObject.getData().toString();
				// obtainMessage sets this handler as the message's target, so sendMessage delivers
				// it to that handler's handleMessage on its looper thread.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				Log.i(TAG, "jsonData:" + jsondata);
				bundle.putString("respData", jsondata);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		// 这里只是简单的对反馈内容做了提示, 有需要可以通过String字符串获取相关反馈信息进行操作
		Log.i(TAG, "Error code" + returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String message) {
		// 这里只是简单的对反馈内容做了提示, 有需要可以通过String字符串获取相关反馈信息进行操作
		Log.i(TAG, "Progress code" + message);
	}

}
