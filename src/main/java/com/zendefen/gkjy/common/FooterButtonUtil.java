/*
 * Hides a view by id, found from an activity or a parent view; an unknown id makes findViewById
 * return null.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏底部菜单中当前页面自己的按钮
 */
public class FooterButtonUtil {

	public static void hide(Activity activity, int id) {
		activity.findViewById(id).setVisibility(View.GONE);
	}

	public static void hide(View view, int id) {
		view.findViewById(id).setVisibility(View.GONE);
	}
}
