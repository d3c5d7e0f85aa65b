/*
 * Opens the batch-operation dialog on any long press, passing every song currently checked in
 * CheckBoxSelect; the pressed position is ignored, so the dialog acts on the checked set, which
 * may be empty.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zendefen.gkjy.common.BatchOperationAlertDialog;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;

import java.util.ArrayList;

/**
 * 分页页面的列表长按事件，打开批量操作对话框
 */

public class MusicListOnItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	private static final String TAG = "MusicListOnItemLongClickListener";
	private Activity context;

	public MusicListOnItemLongClickListener(Activity context) {
		super();
		this.context = context;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View v,
			int position, long id) {
		ArrayList<Music> list = CheckBoxSelect.getSelectMusic();
		BatchOperationAlertDialog.openAlertDialog(context, list);
		// Returning false reports the long press as unhandled to the AdapterView.
		return false;
	}

}
