/*
 * Requests the user's collected music through the inherited doAction and parses the returned JSON
 * into Music objects. analyzeJsonStr stores the whole object through MyCollectJsonFile. It then
 * reads each music_list entry's music object, copying id, name, size, praise count, play time,
 * download count and url.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.MyCollectJsonFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我收藏的音乐 实现类
 */
public class MyCollectionMusicServiceImpl extends BaseService implements
		MyCollectionMusicService {

	private static final String TAG = "MyCollectionMusicServiceImpl";
	
	public MyCollectionMusicServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void getMyCollectionMusic(Map param,ServiceSyncListener callback) {

		int version=3;
		String action="com.velmevik.mobile.service.MusicInterfaceService$myCollection";
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
	
	public List<Music> analyzeJsonStr(String json){
		// On any exception the list built so far is returned, possibly empty. Only the message is
		// logged, without the stack trace.
		List<Music> list = new ArrayList<Music>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			//保存收藏列表JSON文本
			MyCollectJsonFile.writeCollectList(context,jsonObj);
			JSONArray ary = jsonObj.getJSONArray("music_list");
			int len = ary.length();
			JSONObject obj = null;
			for(int i=0;i<len;i++){
				Music m = new Music();
				// Every field is read with a strict getter, so one entry missing any of these keys
				// ends parsing at that entry.
				obj=ary.getJSONObject(i).getJSONObject("music");
				m.setMusicId(obj.getString("music_id"));
				m.setName(obj.getString("name"));
				m.setSize(obj.getDouble("size"));
				m.setPraise(obj.getInt("praise"));
				m.setTime(obj.getDouble("play_time"));
				m.setDownloadCount(obj.getInt("download_count"));
				m.setUrl(obj.getString("url"));
				list.add(m);
			}
		} catch (Exception e) {
			Log.e(TAG,""+e.getMessage());
		}
		return list;
	}

}
