/*
 * Toggles playback of one playlist row when it is tapped. onClick reads from the view's tag
 * whether this row is already chosen and flips the song's playing flag. It then clears
 * PlayStatusSelect, records this song in it, refreshes the adapter and broadcasts a PAUSE or
 * REPLACE command with the song to the player receiver. Last, it hands the song to the hosting
 * activity, so the context must be a MusicPlayingListActivity or the cast fails.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zendefen.music.activity.MusicPlayingListActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayStatusSelect;

public class PlayListItemOnClickListener implements View.OnClickListener{

	private Activity context;
	private  Music m;
	private BaseAdapter adapter;
	public PlayListItemOnClickListener(Activity context,BaseAdapter adapter,Music m) {
		this.context=context;
		this.adapter=adapter;
		this.m=m;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold a Boolean: true means this row is the selected one, so the tap pauses
		// it, and false starts it.
		Boolean chosen=(Boolean) v.getTag();
		if(chosen){
			m.setPlaying(0);
			deselect(m);
			optPause(m);
		}else{
			m.setPlaying(1);
			select(m);
			optPlay(m);

		}
		((MusicPlayingListActivity)context).setMusic(m);
		
	}
	
	private void optPlay(Music m) {
		Intent intent=new Intent();
		intent.putExtra("music", m);
		intent.putExtra("opt","REPLACE");
		// PreviousButtonEventListener sends the same action with the same REPLACE and music
		// extras, so both paths switch songs the same way.
		intent.setAction("com.zendefen.music.serviceReceiver");
		this.context.sendBroadcast(intent);
	}
	private void optPause(Music m) {
		Intent intent=new Intent();
		intent.putExtra("opt","PAUSE");
		intent.putExtra("music", m);
		intent.setAction("com.zendefen.music.serviceReceiver");
		this.context.sendBroadcast(intent);
	}

	private void select(Music m) {
		// The song is stored with true here and with false in deselect, and the redraw shows the
		// new mark.
		PlayStatusSelect.clean();
        PlayStatusSelect.put(m, true);
        adapter.notifyDataSetChanged();
	}
	private void deselect(Music m) {
		PlayStatusSelect.clean();
        PlayStatusSelect.put(m, false);
        adapter.notifyDataSetChanged();
	}
}
