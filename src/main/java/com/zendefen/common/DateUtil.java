/*
 * Formats the current time with a new SimpleDateFormat on every call, in the default locale and
 * time zone.
 */
package com.zendefen.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 按格式返回当前日期，如 "yyyy-MM-dd"
	 */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
