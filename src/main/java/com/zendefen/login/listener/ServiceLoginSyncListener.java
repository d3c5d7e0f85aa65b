/*
 * Receives the login service's response for an activity. On success with code 0 it reads auth_id
 * from the response data, stores it and the part before its first underscore in Constants, then
 * opens the sliding screen and finishes the calling activity; if parsing fails it posts -1 to the
 * handler instead. Errors post their own code to the handler, and a success with any other code
 * does nothing.
 */
package com.zendefen.login.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zendefen.common.Constants;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.page.activity.SlidingActivity;

import org.json.JSONObject;

public class ServiceLoginSyncListener extends ServiceSyncListener {
	private static final String TAG = "ServiceLoginSyncListener";
	private Activity context;
	private Handler handler;
	public ServiceLoginSyncListener(Activity context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	@Override
	public void onSuccess(ActionResponse returnObject) {
		if(returnObject.getCode()==0){
			try {
				Constants.AUTH_ID = new JSONObject(returnObject.getData().toString()).getString("auth_id");
				// auth_id 中 "_" 之前的部分为用户名
				int i = Constants.AUTH_ID.indexOf("_");
				Constants.userName = Constants.AUTH_ID.substring(0, i);
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
				handler.sendEmptyMessage(-1);
				return ;
			}
			openActivity(context);
		}
	}
	@Override
	public void onError(ActionResponse returnObject) {
		handler.sendEmptyMessage(returnObject.getCode());
	}
	@Override
	public void setProgressMessage(String msgCode) {
		Log.i(TAG, "Progress code" + msgCode);
	}
	public void openActivity(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, SlidingActivity.class);
		context.startActivity(intent);
		context.finish();
	}
}
