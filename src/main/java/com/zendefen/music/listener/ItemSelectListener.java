/*
 * Toggles whether a song is checked when its item view is clicked, reading the Music from the
 * clicked view's tag and redrawing the list through the adapter.
 */
package com.zendefen.music.listener;

import android.view.View;
import android.widget.BaseAdapter;

import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;

public class ItemSelectListener implements View.OnClickListener {
	private BaseAdapter adapter;

	public ItemSelectListener(BaseAdapter adapter) {
		super();

		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold a Music, or this cast fails.
		Music m = (Music) v.getTag();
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
