/*
 * Relays the result of a change-password request to a Handler. On code 0, the response data is
 * turned into a string and put in the Message's Bundle under "respData", and what keeps the
 * obtainMessage default of 0. Other codes and onError only log, and setProgressMessage ignores its
 * argument.
 */
package com.zendefen.user.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

/**修改密码的监听器--成功时把返回的json数据放入Bundle交给handler
 */

public class ServiceChangePasswordSyncListener extends ServiceSyncListener {

	private static final String TAG = "ServiceChangePasswordSyncListener";

	/**
	 * Receives the one message onSuccess can send; set once in the constructor.
	 */
	private Handler handler;
	
	public ServiceChangePasswordSyncListener(Handler handler)
	{
		this.handler=handler;
	}

	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
		if(returnObject.getCode()==0){
			try {
				String jsondata = returnObject.getData().toString();
				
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
		Log.i(TAG, "Error code" + returnObject.getCode());
	}

	@Override
	public void setProgressMessage(String message) {
	}

}
