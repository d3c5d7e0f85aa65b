/*
 * Reports the result of a download request to a handler as an empty message whose what is the
 * response code. Success and error take the same path, so the handler tells them apart only by the
 * code value.
 */
package com.zendefen.music.listener;

import android.os.Handler;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceMusicDownloadSyncListener extends ServiceSyncListener {
	private static final String TAG = "ServiceMusicDownloadSyncListener";
	private Handler handler;

	public ServiceMusicDownloadSyncListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "获取数据成功:" + returnObject.getCode());
		handler.sendEmptyMessage(returnObject.getCode());
	}

	@Override
	public void onError(ActionResponse returnObject) {
		Log.i(TAG, "获取数据失败:" + returnObject.getCode());
		handler.sendEmptyMessage(returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String message) {
	}
}
