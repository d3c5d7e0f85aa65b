/*
 * Opens the now-playing list for a result: the play button is looked up in the given layout, its
 * status is copied onto the current Music as its playing value, and that Music is passed as
 * "music" when it exists.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.activity.MusicPlayingListActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayButton;
import com.zendefen.page.bean.SlidingConstant;

import fenrinex.com.R;

/**
 * 音乐播放界面底部“更多选择”点击后监听器，跳转到正在播放列表的界面
 */
public class PlayListButtonOnclickListener implements View.OnClickListener {
	private Activity context;
	private View layout;

	public PlayListButtonOnclickListener(Activity context, View layout) {
		super();
		this.context = context;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		Button playBtn = (Button) layout.findViewById(R.id.play_btn);
		Intent intent = new Intent(context, MusicPlayingListActivity.class);
		Music m = PlayQueue.getMusicQueue().getCurrentMusic();
		int status = PlayButton.getBtnStatus(playBtn);
		// 把播放状态赋给currentMusic
		if (m != null) {
			m.setPlaying(status);
			intent.putExtra("music", m);
		}
		// Without a current song the activity still starts, just with no "music" extra; the result
		// arrives with PLAY_LIST_REQUEST_CODE.
		context.startActivityForResult(intent, SlidingConstant.PLAY_LIST_REQUEST_CODE);
	}
}
