/*
 * Holds a static, thread-safe queue of Music that callers fill through addQueue and that a single
 * MusicDownloadThread runnable consumes. The service listens for the download action and, on opt
 * "download", starts a new thread running that runnable unless the previous one is still alive.
 * onStart must run before the first download broadcast, because download() reads t, which onStart
 * creates without starting.
 */
package com.zendefen.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.zendefen.common.cache.MusicDownloadThread;
import com.zendefen.music.bean.Music;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MusicDownloadService extends Service {

	private static final String TAG = "MusicDownloadService";
	//音乐下载队列
	private static Queue<Music> musicQueue = new ConcurrentLinkedQueue<Music>();
	
	/**
	 * 音乐下载服务接收器
	 */
	private ServiceReceiver serviceReceiver = new ServiceReceiver();
	
	//音乐下载线程
	private MusicDownloadThread downloadThread = new MusicDownloadThread(this, musicQueue);
	
	private Thread t;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void addQueue(List<Music> list){
		musicQueue.addAll(list);
		Log.i(TAG, "musicQueue size:"+musicQueue.size());
	}
	
	public static void addQueue(Music music){
		musicQueue.add(music);
		Log.i(TAG, "musicQueue size:"+musicQueue.size());
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "MusicDownloadService.onCreate()");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendefen.download.serviceReceiver");
		registerReceiver(serviceReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		t = new Thread(downloadThread);
	}
	
	private void download(){
		// A finished Thread cannot be started again, so each run wraps the same runnable in a new
		// Thread.
		if(!t.isAlive()){
			t = new Thread(downloadThread);
			t.start();
		}
	}
	
	/**
	 * 音乐下载服务接收器
	 *
	 */
	class ServiceReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "音乐下载接收器感受到了消息了也");
			String opt = intent.getStringExtra("opt");
			if("download".equals(opt)){
				download();
			}
		}
	}

}
