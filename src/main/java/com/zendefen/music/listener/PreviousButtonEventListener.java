/*
 * Steps the shared play queue back one song and asks the player to switch to it. With one song or
 * none queued it only shows a toast. Otherwise it takes the song from previousIndex, shows its
 * name in the given text view and broadcasts a REPLACE command carrying the song.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.common.queue.MusicQueue;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;

public class PreviousButtonEventListener implements View.OnClickListener {
	private Activity context;
	private TextView musicNameTxt;
	public PreviousButtonEventListener(Activity context,TextView musicNameTxt){
		this.context=context;
		this.musicNameTxt=musicNameTxt;
	}
	@Override
	public void onClick(View v) {
		MusicQueue mq=PlayQueue.getMusicQueue();
		if(mq.size()<=1){
			Toast.makeText(context, "列表中没有更多音乐", Toast.LENGTH_SHORT).show();
			return;
		}else{
			Music m=mq.previousIndex();
			if(m==null){
				Toast.makeText(context, "没有选择音乐", Toast.LENGTH_SHORT).show();
			}else{
				// Joining with an empty string prints "null" instead of failing when the name is
				// missing.
				musicNameTxt.setText(""+m.getName());
				Intent intent=new Intent();
				intent.putExtra("music", m);
				intent.putExtra("opt","REPLACE");
				intent.setAction("com.zendefen.music.serviceReceiver");
				this.context.sendBroadcast(intent);
			}
		}
	}
}
