/*
 * Once the player is prepared, stores the track length in the Music both as "mm:ss" text and as
 * raw milliseconds for the seek bar maximum, then broadcasts it with opt "PLAYING" on the
 * play-screen receiver action.
 */
package com.zendefen.music.listener;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zendefen.music.bean.Music;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MusicPlayerOnPreparedListener implements
		MediaPlayer.OnPreparedListener {
	private static final String TAG = "MusicPlayerOnPreparedListener";
	private Context context;
	private Music m;

	public MusicPlayerOnPreparedListener(Context context, Music m) {

		this.context = context;
		this.m = m;
	}

	public void onPrepared(MediaPlayer mp) {
		int totalTime = mp.getDuration(); // 获取音乐总时间
		Intent intent = new Intent();
		intent.putExtra("opt", "PLAYING");
		m.setTotalTime(formatTime(totalTime));
		// Keeping the maximum in milliseconds lets seek progress be formatted with the same mm:ss
		// conversion.
		m.setSeekBarMax(mp.getDuration());

		intent.putExtra("music", m);
		intent.setAction("com.zendefen.music.musicPlayReceiver");
		context.sendBroadcast(intent);
	}

	/**
	 * Treats milliseconds as an epoch time in GMT, e.g. 215000 gives "03:35"; minutes wrap at 60.
	 */
	private static String formatTime(int time) {

		DateFormat sim = (new SimpleDateFormat("mm:ss"));
		sim.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sim.format(time);
	}

}
