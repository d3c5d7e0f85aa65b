/*
 * Opens the single-song purchase screen for the song that is current in the shared play queue,
 * passing it as the 'music' extra. With no current song, only a prompt is shown and nothing
 * starts.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendefen.account.activity.MusicBuyActivity;
import com.zendefen.common.queue.MusicQueue;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;

public class BuyMusicButtonOnclickListener implements View.OnClickListener {

	private Activity context;
	
	public BuyMusicButtonOnclickListener(Activity context){
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		MusicQueue mq = PlayQueue.getMusicQueue();
		Intent intent = new Intent(context,MusicBuyActivity.class);
		Music m = mq.getCurrentMusic();
		if(m == null){
			Toast.makeText(context, "没有选择音乐", Toast.LENGTH_SHORT).show();
			return ;
		}
		intent.putExtra("music", m);
		context.startActivity(intent);
	}

}
