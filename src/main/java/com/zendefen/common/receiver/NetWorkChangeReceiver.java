/*
 * On connectivity broadcasts, records whether an active network is available in the shared
 * Constants.network flag and shows a short toast saying so.
 */
package com.zendefen.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zendefen.common.Constants;

public class NetWorkChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		//得到系统的连接管理器
		ConnectivityManager connectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		//得到活动的网络信息，比如wifi,gprs
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which is treated the same
		// as an unavailable network.
		if(networkInfo != null && networkInfo.isAvailable()){
			Constants.network = true;
		    Toast.makeText(context, "手机网络可用", Toast.LENGTH_SHORT).show();
		}else{
			Constants.network = false;
			Toast.makeText(context, "手机网络异常", Toast.LENGTH_SHORT).show();
		}
	}

}
