/*
 * Sends a like for whichever song the shared play queue holds as current. praise stops with a
 * toast when nothing is current. Otherwise it builds a map of auth id, music id and user name and
 * passes it to PraiseMusicServiceImpl with a ServicePraiseMusicSyncListener, which reports to the
 * given handler as codes 8, -8 or -3.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.zendefen.common.Constants;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.PraiseMusicService;
import com.zendefen.music.service.PraiseMusicServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class PraiseButtonOnclickListener implements View.OnClickListener {
	private Activity context;
	private Handler handler;

	public PraiseButtonOnclickListener(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	// 点赞
	@Override
	public void onClick(View v) {
		praise();
	}

	// 赞当前播放的音乐
	private void praise() {
		Music m = PlayQueue.getMusicQueue().getCurrentMusic();
		if (m == null) {
			Toast.makeText(context, "没有选择音乐", Toast.LENGTH_SHORT).show();
			return;
		}
		// A new listener and service are made per tap and only the handler is shared, so the
		// results of repeated taps all arrive on it.
		ServicePraiseMusicSyncListener listener = new ServicePraiseMusicSyncListener(handler);
		PraiseMusicService praiseMusic = new PraiseMusicServiceImpl(context);
		Map<Object, Object> param = new HashMap<Object, Object>();
		param.put("auth_id", Constants.AUTH_ID);
		param.put("music_id", m.getMusicId());
		param.put("username", Constants.userName);
		praiseMusic.praiseMusic(param, listener);
	}
}
