/*
 * Relays a version-check response to a Handler. A success with code 0 becomes message 0 carrying
 * the response data as a string under respData; an error with code 12 becomes message -1; every
 * other code is only logged.
 */
package com.zendefen.login.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceVersionSyncListener extends ServiceSyncListener {
	private static final String TAG = "ServiceVersionSyncListener";
	private Handler handler;
	public ServiceVersionSyncListener(Handler handler){
		this.handler = handler;
	}
	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG,"Success code"+returnObject.getCode());
		if(returnObject.getCode()==0){
			try {
				String jsonData = returnObject.getData().toString();
				// obtainMessage takes a pooled Message already targeted at this handler, so
				// sendMessage delivers it there.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				Log.i(TAG, "jsonData:"+jsonData);
				bundle.putString("respData", jsonData);
				msg.setData(bundle);
				msg.what = 0;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	@Override
	public void onError(ActionResponse returnObject) {
		Log.i(TAG,"Error code"+returnObject.getCode());
		if(returnObject.getCode()==12){
			handler.sendEmptyMessage(-1);
		}
	}
	@Override
	public void setProgressMessage(String msgCode) {
		Log.i(TAG,"Progress code"+msgCode);
	}
	
}
