package com.zendefen.common;

public class StringUtil {

	/**
	 * 非 null 且非空串
	 */
	public static boolean notNull(String s) {
		// Whitespace-only strings such as " " count as not empty.
		return s != null && !"".equals(s);
	}

	/**
	 * null 转为空串
	 */
	public static String getString(String s) {
		return s == null ? "" : s;
	}
}
