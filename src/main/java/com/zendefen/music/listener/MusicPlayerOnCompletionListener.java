/*
 * When the MediaPlayer finishes a track, asks PlayMode for the next song, marks it playing and
 * broadcasts it with opt "REPLACE" on the service receiver action; nothing is sent when PlayMode
 * returns null.
 */
package com.zendefen.music.listener;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zendefen.music.bean.Music;
import com.zendefen.page.bean.PlayMode;

/**
 * 播放器播放音乐完毕处理方法
 */
public class MusicPlayerOnCompletionListener implements
		MediaPlayer.OnCompletionListener {
	private final String TAG = "MusicPlayerOnCompletionListener";
	private Context context;

	public MusicPlayerOnCompletionListener(Context context) {
		super();
		this.context = context;
	}

	public void onCompletion(MediaPlayer mp) {
		// 通过currentIndex设置nextIndex，并返回下一首音乐的music对象
		Music m = PlayMode.nextIndex();
		if (m != null) {
			// 设置为播放状态
			m.setPlaying(1);
			// 1 is the playing value, matching PLAY in PlayButtonEventListener.
			Intent intent = new Intent();
			intent.putExtra("music", m);
			intent.putExtra("opt", "REPLACE");
			intent.setAction("com.zendefen.music.serviceReceiver");
			context.sendBroadcast(intent);
		}
	}
}
