/*
 * Reports a head-image upload to a Handler, which tells outcomes apart by what: 0 carries the
 * response as a JSON string in the Bundle, and -1 carries nothing. Failed requests and nonzero
 * codes both map to -1, so the receiver sees them the same way.
 */
package com.zendefen.user.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

public class ServiceHeadImgUploadListener extends ServiceSyncListener {

	private static final String TAG = "ServiceHeadImgUploadListener";

	private Handler handler;
	
	public ServiceHeadImgUploadListener(Handler handler)
	{
		this.handler=handler;
	}

	/**
	 * Code 0 sends what=0 with the JSON string under "respData"; any other code, and a failed
	 * request (onError), sends what=-1 with no data.
	 */
	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
		if(returnObject.getCode()==0){
			// If building or sending the message throws, only the log remains, and the handler
			// gets neither 0 nor -1.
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
					// Appending "" turns a null exception message into the string "null" before it
					// is logged.
					Log.e(TAG, e.getMessage()+"");
			}
		}else{
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		handler.sendEmptyMessage(-1);
	}

	@Override
	public void setProgressMessage(String message) {
	}

}
