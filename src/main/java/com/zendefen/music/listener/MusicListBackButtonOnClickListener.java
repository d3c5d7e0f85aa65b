/*
 * Finishes the given activity when its back button is clicked, removing it from the back stack.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.view.View;

/**
 * 播放列表界面的返回按钮点击事件监听器
 */
public class MusicListBackButtonOnClickListener implements View.OnClickListener {
	private Activity context;

	public MusicListBackButtonOnClickListener(Activity context) {
		super();

		this.context = context;
	}

	@Override
	public void onClick(View v) {
		context.finish();
	}

}
