/*
 * Reports an avatar upload to a Handler. Code 0 sends what=4 with the response as a JSON string
 * under "respData", any other code sends an empty what=-3, and a failed request is only logged.
 */
package com.zendefen.user.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceUploadUserAvatarSyncListener extends ServiceSyncListener {

	private static final String TAG = "ServiceUploadUserAvatarSyncListener";

	private Handler handler;
	
	public ServiceUploadUserAvatarSyncListener(Handler handler)
	{
		this.handler=handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
		if(returnObject.getCode()==0){
				// No exception is caught here, so one thrown by getData() or toString() propagates
				// to whoever called onSuccess.
				String jsonData = returnObject.getData().toString();
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("respData", jsonData);
				msg.setData(bundle);
				msg.what = 4;
				handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(-3);
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		Log.i(TAG, "onError" + returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String message) {
	}

}
