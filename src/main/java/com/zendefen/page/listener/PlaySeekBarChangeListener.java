/*
 * Turns seek bar movements into broadcasts with action com.zendefen.music.serviceReceiver, an opt
 * extra of SET_PROGRESS and the new progress value.
 */
package com.zendefen.page.listener;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

/**
 * 播放进度条拖动监听，通知播放服务跳到拖动的位置
 */
public class PlaySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private Activity context;

	public PlaySeekBarChangeListener(Activity context) {
		this.context = context;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// 只处理用户的拖动，播放中的进度更新不发送
		if (fromUser) {
			setProgress(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing the thumb sends the final position again, so one drag can send the same
		// progress twice.
		setProgress(seekBar.getProgress());
	}

	private void setProgress(int progress) {
		Intent intent = new Intent();
		intent.putExtra("opt", "SET_PROGRESS");
		intent.putExtra("progress", progress);
		intent.setAction("com.zendefen.music.serviceReceiver");
		context.sendBroadcast(intent);
	}
}
