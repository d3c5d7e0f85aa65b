/*
 * Click listener that closes the activity it was given, for use on any back or close button.
 */
package com.zendefen.common;

import android.app.Activity;
import android.view.View;

/**
 * 适用于所有按钮关闭本页面事件
 */
public class BackButtonEventListener implements View.OnClickListener {
	private Activity context = null;

	public BackButtonEventListener(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		this.context.finish();
	}

}
