/*
 * Handles taps and long presses on music items inside a SlidingActivity. A tap plays the Music
 * stored in the view's tag. A long press opens a batch dialog for the checked songs and sets a
 * flag so the tap that follows is swallowed.
 */
package com.zendefen.page.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendefen.gkjy.common.BatchOperationAlertDialog;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.page.activity.SlidingActivity;

import java.util.ArrayList;

public class MyItemEventListener implements View.OnClickListener,View.OnLongClickListener{
	
	private Activity context;
	/**
	 * Set by onLongClick and cleared by the next onClick, which then skips playback.
	 */
	private boolean isLongClick = false;
	
	/**
	 * The context must be a SlidingActivity, or the cast in onClick throws ClassCastException.
	 */
	public MyItemEventListener(Activity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if(isLongClick){
			isLongClick = false;
		}else{
			Intent intent = new Intent();
			// The item view's tag must hold the Music to play.
			Music m = (Music) v.getTag();
			intent.putExtra("music", m);
			((SlidingActivity)context).play(m);
			
		}
		
	}

	@Override
	public boolean onLongClick(View v) {
		ArrayList<Music> list = CheckBoxSelect.getSelectMusic();
		// With nothing checked, a toast is shown, but the dialog below still opens with the empty
		// list.
		if (list.size() == 0) {
			Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT)
					.show();
		}

		CheckBoxSelect.clean();
		BatchOperationAlertDialog.openMyDialog(context, list);
		isLongClick = true;
		
		// Returning false leaves the event unconsumed, so Android also delivers onClick when the
		// finger lifts; isLongClick makes that click a no-op.
		return false;
	}

}
