package com.zendefen.madaptor.common;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示框
 */
public class MAMessage {

	/**
	 * 显示带确定按钮的提示框
	 * 
	 * @param activity
	 *            所在页面
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 */
	public static void ShowMessage(Activity activity, String title, String message) {
		// The OK button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("确定", null)
		.show();
	}
}
