package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendefen.gkjy.common.BatchOperationAlertDialog;
import com.zendefen.music.activity.MusicPlayActivity;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;

import java.util.ArrayList;

/**
 * Opens the player with this row's Music on a tap and the batch dialog on a long press;
 * isLongClick swallows the click that follows a long press.
 */
public class ListItemEventListener implements View.OnClickListener,
		View.OnLongClickListener {
	private boolean isLongClick = false;
	private Activity context;
	private Music m;

	public ListItemEventListener(Activity context, Music m) {
		this.context = context;
		this.m = m;
	}

	public void onClick(View v) {
		if (isLongClick) {
			isLongClick = false;
		} else {
			Intent intent = new Intent();// 创建Intent
			intent.putExtra("music", m);
			intent.setClass(context, MusicPlayActivity.class);
			context.startActivity(intent);
			context.finish();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		ArrayList<Music> list = CheckBoxSelect.getSelectMusic();
		if (list.size() == 0) {
			Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
		}
		BatchOperationAlertDialog.openAlertDialog(context, list);
		isLongClick = true;
		// Returning false leaves the long press unhandled, so Android still delivers a click on
		// release, and isLongClick turns that click into a no-op.
		return false;
	}

}
