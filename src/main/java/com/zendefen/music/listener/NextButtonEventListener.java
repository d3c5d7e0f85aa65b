/*
 * Advances to the next song: with more than one song in the PlayQueue's MusicQueue, nextIndex
 * picks the next Music, its name is shown at once, and a background thread broadcasts it with opt
 * "REPLACE" to the service receiver.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.common.queue.MusicQueue;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;

/**
 * 播放音乐界面的下一首按钮事件处理器 </br>
 * 点击后，通过currentIndex设置nextIndex，并返回music对象，通过intent到service中处理下一首音乐
 */
public class NextButtonEventListener implements View.OnClickListener {

	private Activity context;
	private TextView musicNameTxt;

	public NextButtonEventListener(Activity context, TextView musicNameTxt) {
		super();
		this.context = context;
		this.musicNameTxt = musicNameTxt;
	}

	@Override
	public void onClick(View v) {
		MusicQueue mq = PlayQueue.getMusicQueue();
		// A queue of zero or one song has no other track to move to, so only a hint is shown.
		if (mq.size() <= 1) {
			Toast.makeText(context, "列表中没有更多音乐",
					Toast.LENGTH_SHORT).show();
		} else {
			// 通过currentIndex设置nextIndex，并返回music对象，通过intent到service中处理下一首音乐
			final Music m = mq.nextIndex();
			if (m == null) {
				Toast.makeText(context, "没有选择音乐",
						Toast.LENGTH_SHORT).show();
			} else {
				musicNameTxt.setText("" + m.getName());
				new Thread() {
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("music", m);
						intent.putExtra("opt", "REPLACE");
						intent.setAction("com.zendefen.music.serviceReceiver");
						context.sendBroadcast(intent);
					}
				}.start();
			}
		}
	}
}
