/*
 * Plays one Music at a time with a single MediaPlayer, driven by broadcasts on the
 * com.zendefen.music.serviceReceiver action whose "opt" extra selects the command. REPLACE resets
 * the player, loads and synchronously prepares the new track, attaches error, prepared and
 * completion listeners plus a fresh SeekBarThread, then starts playback. Status and current-track
 * queries are answered with broadcasts on the musicPlayReceiver action, where MusicPlayReceiver
 * forwards them to the UI.
 */
package com.zendefen.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;
import com.zendefen.music.listener.MusicPlayerOnCompletionListener;
import com.zendefen.music.listener.MusicPlayerOnPreparedListener;
import com.zendefen.music.listener.PalyerOnErrorListener;

import java.io.IOException;

/**
 * onCreate方法中注册广播
 */
public class PlayRadioService extends Service {

	private static final String TAG = "PlayRadioService";
	
	/**
	 * Last track passed to REPLACE, reported back by playing(); null until the first REPLACE.
	 */
	private Music music;
	/**
	 * 音乐播放器
	 */
	private MediaPlayer player;
	/**
	 * 音乐播放进度条同步线程
	 */
	private SeekBarThread seekBarThread;
	/**
	 * 音乐服务接收器
	 */
	private ServiceReceiver serviceReceiver = new ServiceReceiver();

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		Log.i(TAG, "PlayRadioService.onCreate()");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendefen.music.serviceReceiver");
		registerReceiver(serviceReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		if(player != null){
			player.stop();
		}
		super.onDestroy();
	}

	/**
	 * 重置音乐播放器
	 */
	private void killMediaPlayer() {
		if (player != null) {
			player.reset();
		}
	}

	/**
	 * 初始化音乐播放器
	 * 
	 * @param m
	 */
	private void initMediaPlayer(Music m) {
		try {
			// The shared play queue records the track before the null check, so a null m is passed
			// on there as well.
			PlayQueue.getMusicQueue().setCurrentMusic(m);
			
			// The old progress thread is stopped before the player it reads from is reset.
			if(seekBarThread != null){
				seekBarThread.off();
			}
			
			if (m != null) {
				if (player != null) {
					// reset returns the player to its idle state, which setDataSource in getPlayer
					// requires.
					killMediaPlayer();
				}
				Log.i(TAG, "uri"+m.getUrl());
				// On a failed load getPlayer returns null, so the field becomes null and later
				// PLAY, PAUSE and status requests take their null branches.
				player = this.getPlayer(m);

				if (player != null) {
					player.setOnErrorListener(new PalyerOnErrorListener());
					seekBarThread = new SeekBarThread(this, player);
					
					MusicPlayerOnPreparedListener mpListener = new MusicPlayerOnPreparedListener(this, m);
					
					player.setOnPreparedListener(mpListener);
					MusicPlayerOnCompletionListener compListener = new MusicPlayerOnCompletionListener(this);
					player.setOnCompletionListener(compListener);
				} else {
					Toast.makeText(this, "没有找到该音乐地址", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 获取MediaPlayer播放器
	 * @param m
	 * @return 播放器，准备失败时为null
	 */
	private MediaPlayer getPlayer(Music m) {
		// The local stays null until prepare succeeds, so any exception yields null while
		// this.player keeps the half-loaded instance.
		MediaPlayer player = null;
		try {
			if(this.player == null){
				this.player = new MediaPlayer();
			}
			Uri uri = Uri.parse(m.getUrl());
			
			this.player.setDataSource(this,uri);

			//除了使用prepare() 同步方法外，也可以使用prepareAsync() 异步方法缓冲。
			//这样在MediaPlayer缓冲的过程中，主线程还可以继续它的工作。如果在prepareAsync()缓冲好之前调用start()启动或其他需要在初始化后才能使用的操作，这会引起错误。
			this.player.prepare();
			player = this.player;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return player;
	}
	
	private MediaPlayer getMp3Play(Music m) throws IOException{
		Uri uri = Uri.parse(m.getUrl());
		if(player != null){
			player.release();
			player = null;
		}
		player = new MediaPlayer();
		player.setDataSource(this, uri);
		player.prepare();
		return player;
	}

	/**
	 * 播放
	 */
	private void play(Music m) {
		music = m;
		
		initMediaPlayer(m);
		play();
	}
	
	/**
	 * 播放
	 */
	private void play() {
		// Does nothing when no track is loaded; open sets the progress loop's flag again, so the
		// new thread keeps broadcasting until off is called.
		if (player != null) {
			player.start();
			if (seekBarThread != null) {
				seekBarThread.open();
				new Thread(seekBarThread).start();
			}
		}
	}
	
	/**
	 * 停止播放
	 */
	private void stop() {
		if(seekBarThread != null){
			seekBarThread.off();
		}
		// Rewinds instead of resetting, so the player keeps its track and a later PLAY starts it.
		if (player != null && player.isPlaying()) {
			player.pause();
			player.seekTo(0);
		}
	}

	/**
	 * 暂停播放
	 */
	private void pause() {
		if (player != null) {
			player.pause();
		}else{
			// Reached only when the player is null, which follows a failed load.
			Toast.makeText(this, "手机网络异常,不能播放",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 音乐是否正在播放
	 */
	private void isPlaying() {
		Intent intent = new Intent();
		intent.putExtra("opt", "rep_play_status");
		
		// A paused, stopped or missing player all report "stop"; only a player that is actively
		// playing reports "play".
		if(player == null){
			intent.putExtra("result", "stop");
		}else{
			if(player.isPlaying()){
				intent.putExtra("result", "play");
			}else{
				intent.putExtra("result", "stop");
			}
		}
		
		intent.setAction("com.zendefen.music.musicPlayReceiver"); 
		sendBroadcast(intent);
	}
	
	/**
	 * 返回当前播放的音乐
	 */
	private void playing() {
		Intent intent = new Intent();
		intent.putExtra("opt", "PLAYING");
		// May be null before any REPLACE, in which case the receiver passes null to setPlaying.
		intent.putExtra("music", music);
		
		intent.setAction("com.zendefen.music.musicPlayReceiver"); 
		sendBroadcast(intent);
	}
	
	/**
	 * 播放进度条
	 */
	private void setProgress(int progress) {
		if (player != null) {
			// progress is a position in milliseconds, the same unit SeekBarThread broadcasts.
			player.seekTo(progress);
		}
	}

	/**
	 * 音乐服务接收器
	 *
	 */
	class ServiceReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "感受到了消息了也");
			String opt = intent.getStringExtra("opt");
			// Unrecognised or missing opt values are ignored.
			if("REPLACE".equals(opt)){
				Music m = intent.getParcelableExtra("music");
				//音乐替换播放
				play(m);
			}else if("PLAY".equals(opt)){
				//继续播放
				play();
			}else if("PAUSE".equals(opt)){
				//暂停播放
				pause();
			}else if("STOP".equals(opt)){
				//停止播放
				stop();
			}else if("SET_PROGRESS".equals(opt)){
				//播放进度条
				Bundle bundle =intent.getExtras();
			    // A missing progress key gives 0, seeking to the start.
			    int progress = bundle.getInt("progress");
			    setProgress(progress);
			}else if("req_play_status".equals(opt)){
				//某个界面正在查询是否正在播放音乐
				isPlaying();
			}else if("PLAYING".equals(opt)){
				playing();
			}
		}
	}
}
