/*
 * Stand-in for the ShareSDK framework (cn.sharesdk), which no registry serves.
 * Only the member the app calls exists.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing here; ShareSDK's initSDK sets up the SDK before any share.
	 */
	public static void initSDK(Context context) {
	}
}
