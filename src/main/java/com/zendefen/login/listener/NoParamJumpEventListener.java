/*
 * Click listener that starts the given activity class from the given activity, with no extras and
 * without finishing the current screen.
 */
package com.zendefen.login.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 不带参数的页面跳转事件
 */
public class NoParamJumpEventListener implements View.OnClickListener {
	private Activity activity;
	private Class<?> clazz;

	public NoParamJumpEventListener(Activity activity, Class<?> clazz) {
		super();
		this.activity = activity;
		this.clazz = clazz;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, clazz));
	}

}
