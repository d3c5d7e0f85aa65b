/*
 * While its volatile flag is set, the runnable reads the player position every three seconds and
 * broadcasts it as a SEEK_BAR update carrying milliseconds and an mm:ss string. Calling off() from
 * another thread ends the loop after the current sleep.
 */
package com.zendefen.common.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 用于同步进度条与音乐的进度
 *
 */
public class SeekBarThread implements Runnable {
	private static final String TAG = "SeekBarThread";
	private volatile boolean flag = true;
	private Context context;
	private MediaPlayer player;
	int progress = 0;
	
	public SeekBarThread(Context context, MediaPlayer player){
		this.context = context;
		this.player = player;
	}
	
	/**
	 * Called before each start so that a reused instance loops again after an earlier off.
	 */
	public void open() {
		progress = 0;
		setFlag(true);
	}

	public void off() {
		setFlag(false);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	@Override
	public void run() {
		while (flag) {
			//调用MediaPlayer的getCurrentPosition()方法获取当前播放的音乐进度条就可以了。
			progress = player.getCurrentPosition();
			Intent intent = new Intent();
			intent.putExtra("opt", "SEEK_BAR");
			intent.putExtra("progress", progress);
			intent.putExtra("play_time", formatTime(progress));
			
			intent.setAction("com.zendefen.music.musicPlayReceiver"); 
			context.sendBroadcast(intent);
			
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 格式化耗时数据,格式化播放时间
	 * @param time 耗时（ms）
	 * @return 格式化后的时间
	 */
	private static String formatTime(int time){
		// The GMT zone makes the millisecond count format as elapsed time: 75000 gives 01:15, and
		// hours wrap, so 3723000 gives 02:03.
		DateFormat format = new SimpleDateFormat("mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(time);
	}
}
