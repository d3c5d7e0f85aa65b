/*
 * Creates a MusicPlayReceiver bound to a UI and registers it for the action that PlayRadioService
 * and SeekBarThread broadcast on; callers must keep the returned receiver to unregister it later.
 */
package com.zendefen.common.receiver;

import android.content.IntentFilter;

/**
 * 注册和注销音乐播放广播接收器
 */
public class MusicPlayReceiverUtil {

	/**
	 * 注册广播
	 * @param context 上下文
	 */
	public static MusicPlayReceiver registerMusicPlayReceiver(SeekBarPlayUI context){
		MusicPlayReceiver receiver = new MusicPlayReceiver(context);

		IntentFilter filter =new IntentFilter();
		filter.addAction("com.zendefen.music.musicPlayReceiver");
		context.registerReceiver(receiver, filter);
		return receiver;
	}
	
	public static void unregisterReceiver(SeekBarPlayUI context, MusicPlayReceiver receiver){
		if(context != null && receiver != null){
			context.unregisterReceiver(receiver);
		}
	}
}
