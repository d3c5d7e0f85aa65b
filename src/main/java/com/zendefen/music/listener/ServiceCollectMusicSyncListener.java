/*
 * Translates the reply to a collect request into handler message codes. The code inside the JSON
 * data maps -3 to -3, 0 to 9 and anything else to -9, and a failed request also sends -9.
 */
package com.zendefen.music.listener;

import android.os.Handler;
import android.util.Log;

import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import org.json.JSONObject;

public class ServiceCollectMusicSyncListener extends ServiceSyncListener {
	private static final String TAG="ServiceCollectMusicSyncListener";
	private Handler handler;
	public ServiceCollectMusicSyncListener(Handler handler){
		this.handler=handler;
	}
	@Override
	public void onSuccess(ActionResponse returnObject) {
		 Log.i(TAG, "Success code" + returnObject.getCode());
		try {
			// The data must be a JSONObject. If the cast or the code lookup throws, the exception
			// is only logged and the handler receives nothing.
			int code=Function.getCode((JSONObject)returnObject.getData());
			if(code==-3){
				handler.sendEmptyMessage(-3);
			}else{
				if(code==0){
					handler.sendEmptyMessage(9);
				}else{
					handler.sendEmptyMessage(-9);
					
				}
			}
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onError(ActionResponse returnObject) {
		handler.sendEmptyMessage(-9);
	}

	@Override
	public void setProgressMessage(String message) {
		
	}
}
