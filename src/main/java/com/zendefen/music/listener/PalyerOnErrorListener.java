/*
 * Logs player errors and resets the MediaPlayer to its idle state; returning false makes
 * MediaPlayer then call its OnCompletionListener, if one is set.
 */
package com.zendefen.music.listener;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放器错误捕获
 */
public class PalyerOnErrorListener implements MediaPlayer.OnErrorListener {
	private final String TAG = "PalyerOnErrorListener";

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "播放器发生错误");
		mp.reset();
		return false;
	}

}
