/*
 * Reports an avatar-URL update to a Handler with bare messages. Code 0 sends what=7 and a failed
 * request sends what=-8, while a nonzero code sends nothing, so the receiver gets neither value in
 * that case.
 */
package com.zendefen.user.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceUpdateUserAvatarUrlSyncListener extends ServiceSyncListener {

	private static final String TAG = "ServiceUpdateUserAvatarUrlSyncListener";

	private Handler handler;
	
	public ServiceUpdateUserAvatarUrlSyncListener(Handler handler)
	{
		this.handler=handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
		if(returnObject.getCode()==0){
				// obtainMessage returns a Message already targeted at this handler.
				Message msg = handler.obtainMessage();
				msg.what = 7;
				handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		handler.sendEmptyMessage(-8);
	}

	@Override
	public void setProgressMessage(String message) {
	}

}
