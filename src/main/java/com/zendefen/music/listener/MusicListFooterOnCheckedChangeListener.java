/*
 * Reacts to a change in the footer RadioGroup by calling CheckBoxSelect.getSelectMusic(); neither
 * the group, the checked id nor the returned list is read here.
 */
package com.zendefen.music.listener;

import android.content.Context;
import android.widget.RadioGroup;

import com.zendefen.music.bean.CheckBoxSelect;

/**
 * 分页页面的底部RadioButton切换事件
 */
public class MusicListFooterOnCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	private Context context;

	public MusicListFooterOnCheckedChangeListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		CheckBoxSelect.getSelectMusic();
	}

}
