/*
 * Bridges the HTTP result callback to a UI Handler. On a success response with code 0, it posts
 * the string form of the response data in a bundle under respData. The error and progress
 * callbacks only log.
 */
package com.zendefen.feedback.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceFeedbackSyncListener extends ServiceSyncListener {

	/** 日志标记 */
	private static final String TAG = "ServiceFeedbackSyncListener";
	private Handler handler;

	public ServiceFeedbackSyncListener(Handler handle) {
		this.handler = handle;
	}

	/**
	 * 请求成功的回调方法
	 */
	public void onSuccess(ActionResponse returnObject) {
		// Responses with a non-zero code on the success path are dropped, so the handler only
		// hears about code 0.
		if (returnObject.getCode() == 0) {
			try{
				String jsondata = returnObject.getData().toString();
				// obtainMessage takes a Message already targeted at this handler; exceptions here,
				// such as from null data, are caught and logged.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				Log.i(TAG,"jsonData:"+jsondata);
				bundle.putString("respData", jsondata);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}catch(Exception e){
				Log.e(TAG, e.getMessage());
			}	
		}
	}

	/**
	 * 请求异常的回调方法
	 */
	public void onError(ActionResponse returnObject) {
		Log.i(TAG, "Error code" + returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String progressCode) {
		Log.i(TAG, "Progress code" + progressCode);
	}
}
