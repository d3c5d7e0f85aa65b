/*
 * Handles taps and long presses on music list items. A tap returns the item's tagged Music to the
 * calling activity with MUSIC_LIST_RESULT_CODE and finishes it. A long press opens the batch
 * operation dialog for the checked songs and clears the selection.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendefen.gkjy.common.BatchOperationAlertDialog;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.page.bean.SlidingConstant;

import java.util.ArrayList;

public class ItemEventListener implements android.view.View.OnClickListener,android.view.View.OnLongClickListener {
	private Activity context;
	private boolean isLongClick = false;
	public ItemEventListener(Activity context){
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		// Because onLongClick returns false, the view still delivers a click when the press is
		// released; this flag swallows that one click.
		if(isLongClick){
			isLongClick = false;
		}else{
		Intent intent = new Intent();
		Music m = (Music) v.getTag();
		intent.putExtra("music", m);
		context.setResult(SlidingConstant.MUSIC_LIST_RESULT_CODE, intent);
		context.finish();
		}
	}
	@Override
	public boolean onLongClick(View v) {
		ArrayList<Music> list = CheckBoxSelect.getSelectMusic();
		if(list.size() == 0){
			Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
		}
		CheckBoxSelect.clean();
		BatchOperationAlertDialog.openAlertDialog(context, list);
		isLongClick = true;
		return false;
	}
}
