/*
 * Device helpers: dp-to-pixel conversion from the display density, and the line number
 * TelephonyManager reports.
 */
package com.zendefen.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Function {

	/**
	 * dp 转 px
	 */
	public static int convertDip2Px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
		// rather than 4.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 本机号码，取不到时为 null
	 */
	public static String getMobileNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
}
