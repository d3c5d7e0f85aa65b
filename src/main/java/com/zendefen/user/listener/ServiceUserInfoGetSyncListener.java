/*
 * Passes a fetched user profile to a Handler. A response with code 0 becomes a what=2 message
 * carrying the data as a JSON string under "respData"; other codes, onError and setProgressMessage
 * send nothing.
 */
package com.zendefen.user.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

/**获取用户信息的监听器--成功时把返回的json数据放入Bundle交给handler
 */

public class ServiceUserInfoGetSyncListener extends ServiceSyncListener {

	private static final String TAG = "ServiceUserInfoGetSyncListener";

	private Handler handler;
	
	public ServiceUserInfoGetSyncListener(Handler handler)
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
			// The receiver must dispatch on what=2. ServiceUserInfoSysncListener builds the same
			// payload under what=0, so the two listeners are not interchangeable for one handler.
			msg.what=2;
			handler.sendMessage(msg);
		} catch (Exception e) {
				Log.e(TAG, e.getMessage());
		}
	}
	}

	@Override
	public void onError(ActionResponse returnObject) {
	}

	@Override
	public void setProgressMessage(String message) {
	}

}
