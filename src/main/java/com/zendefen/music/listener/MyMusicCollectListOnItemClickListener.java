/*
 * Opens the player for a tapped collection row: the adapter item, which must be a Music, goes into
 * the intent as "music", MusicPlayActivity starts and the current activity finishes, so back does
 * not return to it.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendefen.music.activity.MusicPlayActivity;
import com.zendefen.music.bean.Music;

/**
 * 我的页面(默认为我的收藏界面)的ListView里的item的点击事件监听器,点击跳转到播放音乐界面
 */
public class MyMusicCollectListOnItemClickListener implements
		AdapterView.OnItemClickListener {
	private Activity context;

	public MyMusicCollectListOnItemClickListener(Activity context) {
		super();

		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		// 获取与点击的列表项绑定的Music对象
		Music m = (Music) adapter.getAdapter().getItem(position);

		Intent intent = new Intent();// 创建Intent
		intent.putExtra("music", m);
		intent.setClass(context, MusicPlayActivity.class);
		context.startActivity(intent);
		context.finish();

	}
}
