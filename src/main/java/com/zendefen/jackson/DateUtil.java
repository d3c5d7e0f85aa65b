/*
 * Parses text with a pattern fixed at construction and returns null for text that does not match.
 */
package com.zendefen.jackson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private SimpleDateFormat format;

	public DateUtil(String pattern) {
		format = new SimpleDateFormat(pattern);
	}

	/**
	 * 按格式解析，解析失败返回 null
	 */
	public Date getDate(String text) {
		try {
			// SimpleDateFormat keeps parse state, so one instance is not for use by several
			// threads at once.
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
