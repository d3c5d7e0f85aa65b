/*
 * Tells whether a URL answers with HTTP 200, with a 5-second connect timeout; any other status or
 * any exception gives false.
 */
package com.zendefen.gkjy.common;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtil {

	private static final String TAG = "NetWorkUtil";

	/**
	 * url 能否访问（返回 200）；需在后台线程调用
	 */
	public static boolean isAvailability(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			// Concatenating with "" turns a null message into the text "null" before logging.
			Log.e(TAG, "" + e.getMessage());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
