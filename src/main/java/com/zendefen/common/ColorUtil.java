/*
 * Converts a colour string to an int through Color.parseColor, which throws on input it cannot
 * parse.
 */
package com.zendefen.common;

import android.graphics.Color;

/**
 * 用于解析颜色显示
 */
public class ColorUtil {

	public ColorUtil() {
	}

	/**
	 * 将颜色字符串转换为int颜色值
	 */
	public static int getColorValue(String colorValue) {
		return Color.parseColor(colorValue);
	}
}
