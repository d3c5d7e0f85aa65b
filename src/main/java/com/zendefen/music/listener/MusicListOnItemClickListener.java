/*
 * Starts MusicPlayActivity with the tapped row's Music under "music" and finishes the list
 * activity, so back from the player skips the list.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendefen.music.activity.MusicPlayActivity;
import com.zendefen.music.bean.Music;

/**
 * 播放列表显示的ListView点击事件监听器，用来点击列表跳转到播放界面
 */
public class MusicListOnItemClickListener implements
		AdapterView.OnItemClickListener {
	private Activity context;

	public MusicListOnItemClickListener(Activity context) {
		super();

		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		// 获取与点击的列表项绑定的Music对象
		Music m = (Music) adapter.getAdapter().getItem(position);

		Intent intent = new Intent();// 创建Intent
		// The adapter's items must be Music objects, or the cast above fails.
		intent.putExtra("music", m);
		intent.setClass(context, MusicPlayActivity.class);
		context.startActivity(intent);
		context.finish();

	}

}
