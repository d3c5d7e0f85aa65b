/*
 * Static connectivity helpers: reading the active network, testing whether it is Wi-Fi, sending
 * the user to the wireless settings screen, and checking that a URL can form an HTTP GET request.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import org.apache.http.client.methods.HttpGet;

public class NetworkManager {
	
	public static final String TAG = "NetworkManager";
	public static final int ACTION_REQUEST_CODE_WIFI = 1314;

	public static boolean currentNetworkIsWifi = true;
	
	/**
	 * Returns null when context is null, the connectivity service is unavailable, or no network is
	 * active.
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		NetworkInfo info = null;
		if (context != null) {
			ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnMgr != null) {
				info = mConnMgr.getActiveNetworkInfo();
			}
		}
		return info;
	}

    /**
     * Unlike getActiveNetwork, a null context throws here; with no active network the result is
     * false.
     */
    public static boolean currentNetworkIsWifi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
	public static void setNetwork(Activity activity) {
		if (activity == null) {
			Log.i(TAG, "activity is null");
			return;
		}
		Toast.makeText(activity, "请设置网络", Toast.LENGTH_LONG).show();
		// The outcome comes back to the activity's onActivityResult under request code
		// ACTION_REQUEST_CODE_WIFI.
		activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), ACTION_REQUEST_CODE_WIFI);
	}
    // 仅检查url能否构造出请求，不发起连接
    public static boolean server(String url) {
    	boolean r = false;
    	try {
    	    // Any exception from the constructor, such as one for a malformed URL, leaves r false.
    	    HttpGet httpGet = new HttpGet(url);
            r = true;
        } catch (Exception e) { }
    	return r;
    }
}
