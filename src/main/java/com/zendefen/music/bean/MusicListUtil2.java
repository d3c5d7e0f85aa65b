/*
 * Adds tracks from the launching Intent to the shared PlayQueue and posts the queue's list to a
 * Handler. Meanwhile, background threads pass the same tracks to MusicPlayListService.
 * nominateList instead asks a NominateMusicListService for recommended tracks, parses the reply,
 * hands the tracks to MusicPlayListService and then notifies content observers. The two Intent
 * readers return what they found so getMusicList can put it in the queue.
 */
package com.zendefen.music.bean;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import com.zendefen.common.Constants;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.dao.MessageConstants;
import com.zendefen.gkjy.common.DataTypeConversionUtil;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.service.MusicPlayListService;
import com.zendefen.music.service.MusicPlayListServiceImpl;
import com.zendefen.music.service.NominateMusicListService;
import com.zendefen.music.service.NominateMusicListServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将好友推荐的音乐列表放入播放列表
 * 参数为Null 的情况
 *
 */
public class MusicListUtil2  {
	private static final String TAG = "MusicListUtil2";
	public static final int QUEST_NOMINATE_SUCCESS = 50;
	
	/**
	 * 放入好友推荐的音乐列表
	 * @param activity
	 * @param handler
	 */
	public static void getMusicList(final Activity activity, Handler handler ){
		Message msg = new Message();
		msg.what = MessageConstants.DB_PLAY_LIST;
		
		// 将待放入的音乐放入播放列表
		List<Music> list = multipleChoiceMusic(activity);
		if(null != list){
			// The musicList array is queued first and the single music second; with neither extra,
			// the current queue is still posted.
			PlayQueue.addFront(list);
		}
		Music music = singleChoiceMusic(activity);
		if(null != music){
			PlayQueue.addFront(music);
		}
		// 重新获取播放列表
		msg.obj = PlayQueue.getMusicQueue().getList();
		// The message is sent at once and does not wait for the background threads to finish
		// storing the tracks.
		handler.sendMessage(msg);
	}
	
	/**
	 * 加入单个待播放的数据
	 * @param activity
	 * @return
	 */
	public static Music singleChoiceMusic(final Activity activity){
		// Returns null when the Intent has no music extra, and in that case starts no thread.
		final Music music = activity.getIntent().getParcelableExtra("music");// 获得单条音乐
		if(null != music){
			new Thread(){
				public void run() {
					MusicPlayListService playListService = new MusicPlayListServiceImpl(activity);
					playListService.addPlayQueue(music);
				};
			}.start();
			
		}
		return music;
	}
	
	/**
	 * 多选音乐加入播放器
	 * @param activity
	 * @return
	 */
	public static List<Music> multipleChoiceMusic(final Activity activity){
		Parcelable[] array = activity.getIntent().getParcelableArrayExtra("musicList");// 获得音乐列表
		ArrayList<Music> muiscList = null;
		if(null != array){
			muiscList = DataTypeConversionUtil.parcelableArrayToArrayList(array);
			// muiscList is assigned twice, so the anonymous thread cannot capture it; this final
			// copy gives the thread the list.
			final List<Music> list = muiscList;
			new Thread(){
				public void run() {
					// 异步请求，将数据放到队列
					MusicPlayListService playListService = new MusicPlayListServiceImpl(activity);
					playListService.addPlayList(list);
				};
			}.start();
		}
		return muiscList;
	}
	
	/**
	 * 从网络获取列表
	 * @param activity
	 */
	public static void nominateList(Activity activity){
		// 通过访问网络，得到好友推荐的音乐列表
		MusicListServiceSyncListener listener = new MusicListServiceSyncListener(activity);
		NominateMusicListService service = new NominateMusicListServiceImpl(activity);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("auth_id", Constants.AUTH_ID);
		service.nominateList(params, listener);
	}
	
	
	/**
	 * 	服务同步归类
	 *
	 *
	 */
	static class MusicListServiceSyncListener extends ServiceSyncListener{
		// 回调句柄
		private Activity context;
	
		public MusicListServiceSyncListener(Activity activity){
			this.context = activity;
		}
		public void onSuccess(ActionResponse returnObject) {
			try {
				// Storing runs on the thread that calls onSuccess. A storage failure is caught and
				// logged as an error by the inner catch, while a parse error reaches the outer
				// catch at info level.
				if(returnObject.getCode() == 0){
					String jsonData = returnObject.getData().toString();
					ArrayList<Music> muiscList = MusicListMsgAnalyzeUtil.analyzeJsonStr(jsonData);
					
					try {
						// 将数据放到播放列表
						MusicPlayListService playListService = new MusicPlayListServiceImpl(context);
						playListService.addPlayList(muiscList);
						// Notifies observers of the music content URI that the data changed, only
						// after the list has been stored.
						context.getContentResolver().
							notifyChange(Uri.parse("content://www.gkjyw.cn/music"), null);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(),e);
					}
				}
			}catch (Exception e) {
				Log.i(TAG, "msg:" + e.getMessage());
			}
			
		}
	}
	
	
	
}
