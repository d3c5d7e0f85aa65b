/*
 * Hands a user-profile response to a Handler. With code 0, the data is sent as a JSON string under
 * "respData" in a what=0 message; any other code and a failed request produce no message.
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

public class ServiceUserInfoSysncListener extends ServiceSyncListener {

	private static final String TAG = "ServiceUserInfoGetSyncListener";

	private Handler handler;
	
	public ServiceUserInfoSysncListener(Handler handler)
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
			// This is what=0 here, against 2 in ServiceUserInfoGetSyncListener, which otherwise
			// builds the same message; the receiver's switch must match the listener it is paired
			// with.
			msg.what=0;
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
