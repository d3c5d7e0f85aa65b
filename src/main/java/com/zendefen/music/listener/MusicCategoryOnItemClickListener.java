/*
 * Opens the song list for a tapped category: the grid's adapter item is cast to MusicCategory, its
 * id is passed under "typeId", and MusicListActivity starts for a result so the calling activity
 * receives it in onActivityResult with MUSIC_LIST_REQUEST_CODE.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zendefen.music.activity.MusicListActivity;
import com.zendefen.music.bean.MusicCategory;
import com.zendefen.page.bean.SlidingConstant;

/**
 * 音乐分类的GridView点击事件监听器
 */
public class MusicCategoryOnItemClickListener implements
		AdapterView.OnItemClickListener {
	private Activity context;
	private String typeId;

	private Class<?> clazz = MusicListActivity.class;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Intent intent = new Intent();
				intent.putExtra("typre_id", typeId);
				intent.setClass(context, clazz);
				context.startActivity(intent);
			}
		}
	};

	public MusicCategoryOnItemClickListener(Activity context) {
		super();

		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		// Assumes every adapter item is a MusicCategory; anything else throws ClassCastException.
		MusicCategory type = (MusicCategory) adapter.getAdapter().getItem(
				position);
		String typeId = type.getId();
		Intent intent = new Intent();// 创建Intent
		intent.putExtra("typeId", typeId);
		intent.setClass(context, MusicListActivity.class);
		// startActivityForResult keeps this activity running, unlike the list listeners that call
		// finish.
		context.startActivityForResult(intent, SlidingConstant.MUSIC_LIST_REQUEST_CODE);
	}
}
