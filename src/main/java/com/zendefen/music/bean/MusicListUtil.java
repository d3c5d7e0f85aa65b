/*
 * Posts a track list to a Handler, taking it from the launching Intent when it is there and
 * otherwise from a NominateMusicListService request. A single music extra wins and is posted as
 * what 12. Failing that, a musicList array is posted as what 11 under the key muiscList. With
 * neither extra, the request's success callback posts the parsed list the same way as what 11, so
 * the receiver reads one key on both paths.
 */
package com.zendefen.music.bean;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import com.zendefen.common.Constants;
import com.zendefen.gkjy.common.DataTypeConversionUtil;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.service.NominateMusicListService;
import com.zendefen.music.service.NominateMusicListServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 将好友推荐的音乐列表放入播放列表
 * 参数为Null 的情况
 *
 */
public class MusicListUtil {
	private static final String TAG = "MusicListUtil";
	
	/**
	 * 放入好友推荐的音乐列表
	 * @param activity
	 * @param handler
	 */
	public static void getMusicList(Activity activity, Handler handler){
		Parcelable[] array = activity.getIntent().getParcelableArrayExtra("musicList");// 获得音乐列表
		Music music = activity.getIntent().getParcelableExtra("music");// 获得单条音乐
		
		if(null != music){
			Message msg = handler.obtainMessage();
			msg.what = 12;
			Bundle b = new Bundle();
			b.putParcelable("music", music);
			msg.setData(b);
			handler.sendMessage(msg);
		}
		else if(null != array){
			// The Parcelable array becomes an ArrayList so it can go into the Bundle through
			// putSerializable.
			ArrayList<Music> muiscList = DataTypeConversionUtil.parcelableArrayToArrayList(array);
			try {
				Message msg = handler.obtainMessage();
				msg.what = 11;
				Bundle b = new Bundle();
				b.putSerializable("muiscList", muiscList);
				msg.setData(b);
				handler.sendMessage(msg);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}else{
			// 通过访问网络，得到好友推荐的音乐列表
			MusicListServiceSyncListener listener = new MusicListServiceSyncListener(handler);
			NominateMusicListService service = new NominateMusicListServiceImpl(activity);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("auth_id", Constants.AUTH_ID);
			service.nominateList(params, listener);
		}
	}
	
	
	/**
	 * 	服务同步归类
	 *
	 *
	 */
	static class MusicListServiceSyncListener extends ServiceSyncListener{
		// 回调句柄
		private Handler handler;
		
		public MusicListServiceSyncListener(Handler handler){
			this.handler = handler;
		}
		public void onSuccess(ActionResponse returnObject) {
			try {
				// Only code 0 posts a message. Any other code, or a thrown error, leaves the
				// handler with no reply; the error is logged at info level.
				if(returnObject.getCode() == 0){
					String jsonData = returnObject.getData().toString();
					ArrayList<Music> muiscList = MusicListMsgAnalyzeUtil.analyzeJsonStr(jsonData);
					Message msg = handler.obtainMessage();
					msg.what = 11;
					Bundle b = new Bundle();
					b.putSerializable("muiscList", muiscList);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}catch (Exception e) {
				Log.i(TAG, "msg:" + e.getMessage());
			}
			
		}
	}
	
	
	
}
