/*
 * Sends a collect request for the song that is current in the play queue, with the auth id, music
 * id and user name. A ServiceCollectMusicSyncListener posts the reply to the Handler given by the
 * caller. With no current song, only a prompt is shown.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.zendefen.common.Constants;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.CollectMusicService;
import com.zendefen.music.service.CollectMusicServiceImpl;
import com.zendefen.page.activity.SlidingActivity;

import java.util.HashMap;
import java.util.Map;

public class CollectButtonOnclickListener implements View.OnClickListener {

	private Activity context;
	private Handler handler;
	
	public CollectButtonOnclickListener(Activity context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		collection();
	}
	
	private void collection(){
		Music m = PlayQueue.getMusicQueue().getCurrentMusic();
		if(m==null){
			Toast.makeText(context, "没有选择音乐", Toast.LENGTH_SHORT).show();
			return ;
		}
		ServiceCollectMusicSyncListener listener = new ServiceCollectMusicSyncListener(handler);
		CollectMusicService collectMusicService = new CollectMusicServiceImpl(context);
		Map<Object,Object> params = new HashMap<Object,Object>();
		params.put("auth_id", Constants.AUTH_ID);
		params.put("music_id", m.getMusicId());
		params.put("username", Constants.userName);
		// The request is started without waiting. The refresh that follows runs before any reply
		// arrives, and it casts context to SlidingActivity, so this listener only works inside
		// one.
		collectMusicService.collectMusic(params, listener);
		// 刷新我的收藏页面
		((SlidingActivity)context).refreshMyCollect();
	}

}
