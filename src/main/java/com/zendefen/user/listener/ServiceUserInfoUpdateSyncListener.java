/*
 * Reports a user-info update to a Handler. Code 0 sends what=1 with the response as a JSON string
 * under "respData", while a nonzero code and a failed request both send an empty what=-3. When
 * paired with UserinfoUpdateServiceImpl, that service's own onError calls on failure also arrive
 * as -3.
 */
package com.zendefen.user.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

/**更新用户信息的监听器--成功时把返回的json数据放入Bundle交给handler
 */

public class ServiceUserInfoUpdateSyncListener extends ServiceSyncListener {

	private static final String TAG = "ServiceUserInfoUpdateSyncListener";

	private Handler handler;
	
	public ServiceUserInfoUpdateSyncListener(Handler handler)
	{
		this.handler=handler;
	}

	/**
	 * getData() is logged before the code check; a null body is logged as "null".
	 */
	@Override
	public void onSuccess(ActionResponse returnObject) {
		Log.i(TAG, "Success code" + returnObject.getCode());
		Log.i(TAG, "Success msg" + returnObject.getData());
		if(returnObject.getCode()==0){
				// No exception is caught here, so a null data body throws out of onSuccess.
				String jsonData = returnObject.getData().toString();
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("respData", jsonData);
				msg.setData(bundle);
				msg.what = 1;
				handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(-3);
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		handler.sendEmptyMessage(-3);
	}

	@Override
	public void setProgressMessage(String message) {
	}

}
