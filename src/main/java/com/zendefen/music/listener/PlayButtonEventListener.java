/*
 * Toggles playback of the PlayQueue's current song: the button's status from PlayButton decides
 * the command, the button's background and tag flip to the other state, and the song with opt
 * "PAUSE" or "PLAY" is broadcast on the service receiver action.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayButton;
import com.zendefen.music.bean.PlayStatusSelect;

import fenrinex.com.R;

/**
 * 播放（暂停）大按钮，音乐的播放和暂停有前台界面触发。此按钮功能只有播放和暂停2种，不包含下一首和上一首。
 * 点击后发送广播到服务处理.
 */
public class PlayButtonEventListener implements View.OnClickListener {
	/**
	 * Status values kept in the button's tag by setBtnTag: 1 playing, 0 paused.
	 */
	public final int PLAY = 1;
	public final int PAUSE = 0;

	private Activity context;

	public PlayButtonEventListener(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Music m = PlayQueue.getMusicQueue().getCurrentMusic();
		if (m == null) {
			Toast.makeText(context, "没有选择音乐",
					Toast.LENGTH_SHORT).show();
		} else {
			// 清空播放状态
			PlayStatusSelect.clean();

			Intent intent = new Intent();
			intent.putExtra("music", m);// 绑定一首音乐到intent
			// 根据自身播放按钮的tag状态，设置状态和设置opt
			int status = PlayButton.getBtnStatus((Button) v);
			// 当前为播放状态
			if (status == PLAY) {
				// 设置为暂停，设置图标为 待播放
				((Button) v).setBackgroundResource(R.drawable.playing_play);
				// Example: status 1 shows the play icon, sends "PAUSE" and stores 0 so the next
				// click plays again.
				status = PAUSE;
				intent.putExtra("opt", "PAUSE");// 设置为暂停
				setBtnTag((Button) v, status);
			} else if (status == PAUSE) {
				((Button) v).setBackgroundResource(R.drawable.playing_pause);
				status = PLAY;
				intent.putExtra("opt", "PLAY");// 设置为播放
				setBtnTag((Button) v, status);
			}

			// With a status other than 0 or 1 the intent is still sent, but without an "opt"
			// extra.
			intent.setAction("com.zendefen.music.serviceReceiver");
			context.sendBroadcast(intent);
		}

	}

	private void setBtnTag(Button btn, Integer status) {
		btn.setTag(status);
	}
}
