/*
 * Collects every checked song in one request and reports the outcome on screen. collect builds a
 * map with the auth id, the user name and a 'music_list' of music_id entries, and hands it to the
 * service together with the shared listener field. The listener turns each reply into an integer
 * code and posts it to handler. The handler picks the reaction: -3 asks for a new login, 0 shows
 * success and refreshes the my-collection page, and anything else shows failure.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.Function;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.CollectMusicService;
import com.zendefen.music.service.CollectMusicServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchCollectButtonOnclickListener implements View.OnClickListener {
	private static final String TAG = "BatchCollectButtonOnclickListener";
	private Activity context;
	
	public BatchCollectButtonOnclickListener(Activity context){
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		List<Music> list = CheckBoxSelect.getSelectMusic();
		collect(list);
	}
	private void collect(List<Music> list){
		if(list == null || list.size() == 0 ){
			Toast.makeText(context, "请勾选音乐", Toast.LENGTH_SHORT).show();
			return ;
		}
		CollectMusicService service = new CollectMusicServiceImpl(context);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("auth_id", Constants.AUTH_ID);
		params.put("username", Constants.userName);
		List<Map<String,Object>> musicList = new ArrayList<Map<String,Object>>();
		Map<String,Object> map = null;
		for(Music m:list){
			 map = new HashMap<String,Object>();
			 map.put("music_id", m.getMusicId());
			 musicList.add(map);
		}
		params.put("music_list", musicList);
		service.collectionBatchMusic(params, listener);
	}
	/**
	 * Built with the no-argument constructor, so it runs its messages on the Looper of the thread
	 * that creates this listener. The service callbacks post codes here instead of touching the UI
	 * themselves.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -3) {
				ReLoginUtil.reLogin(context);
			}else if(msg.what == 0){
				Toast.makeText(context,"收藏成功", Toast.LENGTH_SHORT).show();
				// 刷新我的收藏页面
				GlobalApplication.refreshMyCollect();
			}else{
				Toast.makeText(context,"收藏失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	ServiceSyncListener listener = new ServiceSyncListener() {
		@Override
		public void onSuccess(ActionResponse returnObject) {
			try {
				String jsonData = returnObject.getData().toString();
				int code = Function.getCode(jsonData);
				handler.sendEmptyMessage(code);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);
				// A response that cannot be parsed is reported as a failure.
				handler.sendEmptyMessage(-1);
			}
		}
		
		@Override
		public void onError(ActionResponse returnObject) {
			// Error replies use the same code mapping as successes, because the handler only sees
			// the number and not which callback sent it.
			int code = returnObject.getCode();
			handler.sendEmptyMessage(code);
		}
	};
}
