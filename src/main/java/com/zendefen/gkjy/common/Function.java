/*
 * Converts dp to pixels and reads the code and msg fields of a server's JSON reply.
 */
package com.zendefen.gkjy.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Function {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 返回结果中的 code，无法解析时为 -1
	 */
	public static int getCode(String json) {
		try {
			// Unparseable text gives -1, the same value as a missing code.
			return getCode(new JSONObject(json));
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * code 可能是数字或字符串（"0"、"-3"），缺少时为 -1
	 */
	public static int getCode(JSONObject json) {
		// optInt also parses a numeric string, so "-3" gives -3; a non-numeric value gives -1.
		return json.optInt("code", -1);
	}

	/**
	 * 返回结果中的提示信息 msg
	 */
	public static String getMsg(JSONObject json) {
		// optString gives an empty string when msg is absent.
		return json.optString("msg");
	}
}
