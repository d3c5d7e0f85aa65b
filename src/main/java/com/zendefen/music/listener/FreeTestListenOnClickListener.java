/*
 * Plays a time-limited preview of one song's URL while the app's main playback is paused. A click
 * broadcasts PAUSE and, if no preview is running, creates and starts a MediaPlayer plus a Timer
 * that ticks every second. MyTask counts the ticks and on the 30th posts message 291 to handler.
 * The handler releases the player, stops the timer and broadcasts PLAY.
 */
package com.zendefen.music.listener;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendefen.music.bean.Music;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 免费试听示例
 */
public class FreeTestListenOnClickListener implements View.OnClickListener {
	private Context context;
	private MediaPlayer mp;
	private Timer timer;
	private MyTask task;
	private Music m;

	public FreeTestListenOnClickListener(Context context, Music m) {
		this.context = context;
		this.m = m;
	}

	@Override
	public void onClick(View v) {
		// 停止其它音乐播放
		Intent intent = new Intent();
		intent.setAction("com.zendefen.music.serviceReceiver");
		intent.putExtra("opt", "PAUSE");
		context.sendBroadcast(intent);

		String uriStr = m.getUrl();
		Uri uri = Uri.parse(uriStr);
		// A null timer marks that no preview is running. A click during a preview sends PAUSE
		// again but does not restart the preview.
		if(timer == null){
			mp = MediaPlayer.create(context, uri);
			// create gives null when the link cannot be prepared; then no preview starts.
			if (mp == null) {
				return;
			}
			mp.start();
			timer = new Timer();
			task = new MyTask();
			timer.schedule(task, 1000, 1000);
		}
	}
	
	/**
	 * 定时器试听
	 */
	class MyTask extends TimerTask{
		int i =0;
		@Override
		public void run() {
			i ++;
			if(i == 30){
				handler.sendEmptyMessage(291);
			}
		}
	};
	
	/**
	 * 试听结束处理
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 291){
				mp.release();
				task.cancel();
				timer.cancel();
				// Clearing timer lets the next click start a new preview.
				timer = null;
				//恢复音乐播放
				Intent intent = new Intent();
				intent.setAction("com.zendefen.music.serviceReceiver");
				intent.putExtra("opt", "PLAY");
				context.sendBroadcast(intent);
			}
		};
	};

}
