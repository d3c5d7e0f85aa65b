/*
 * Toggles the checked state of the Music given at construction each time its view is clicked, then
 * calls notifyDataSetChanged so the list redraws.
 */
package com.zendefen.music.listener;

import android.view.View;
import android.widget.BaseAdapter;

import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;

public class ListItemSelectListener implements View.OnClickListener {
	private BaseAdapter adapter;
	private Music m;

	/**
	 * The song is fixed here rather than read from the view, so each row needs its own instance.
	 */
	public ListItemSelectListener(BaseAdapter adapter, Music m) {
		super();

		this.adapter = adapter;
		this.m = m;
	}

	@Override
	public void onClick(View v) {
		select(m);
	}

	private void select(Music m) {
		if (CheckBoxSelect.get(m)) {// 如果为true删除
			CheckBoxSelect.put(m, false);
		} else {// 添加
			CheckBoxSelect.put(m, true);
		}
		adapter.notifyDataSetChanged();
	}
}
