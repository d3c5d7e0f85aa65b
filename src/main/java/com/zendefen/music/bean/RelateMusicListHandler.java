/*
 * Turns network replies into rows of a ListView of related music. The constructor binds a
 * MusicListAdapter to the same list that handleMessage later grows, so notifyDataSetChanged is
 * enough to refresh the view. Only messages with what 0 are read; their 'respData' string goes
 * through analyzeJsonStr, and the resulting page is appended.
 */
package com.zendefen.music.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.zendefen.music.adapter.MusicListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelateMusicListHandler extends Handler {
	private static final String TAG = "RelateMusicListHandler";
	private List<Music> list = new ArrayList<Music>();
	
	private MusicListAdapter adapter;
	private ListView listView;
	
	public RelateMusicListHandler(Activity context,ListView listView){
		adapter = new MusicListAdapter(context, list);
		this.listView = listView;
		this.listView.setAdapter(adapter);
	}
	
	/**
	 * 处理网络请求结果
	 */
	@Override
	public void handleMessage(Message msg) {
		Log.i(TAG, "msgx:" + msg.what);
		if (msg.what == 0) {
			try {
				String responseStr = msg.getData().getString("respData");
				List<Music> pageList = analyzeJsonStr(responseStr);
				
				// containsAll compares with Music's equals. An empty page, or one whose songs are
				// all already shown, changes nothing; if any song is new, the whole page is
				// appended.
				if(!list.containsAll(pageList)){
					list.addAll(pageList);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}
		}
	}
	
	/**
	 * 解析Json字符串
	 */
	private List<Music> analyzeJsonStr(String responseStr) {
		List<Music> list = new ArrayList<Music>();
		try {
			JSONObject json = new JSONObject(responseStr);
			JSONArray ary = json.getJSONArray("music_list");
			int len = ary.length();
			for (int i = 0; i < len; i++) {
				Music music = new Music();
				JSONObject entity = ary.getJSONObject(i);
				// Each 'music_list' element must wrap its fields in a 'music' object. Every field
				// except 'time' throws when absent, while optDouble yields NaN for a missing time.
				JSONObject obj = entity.getJSONObject("music");
				String typeId = obj.getString("type_id");
				String musicId = obj.getString("music_id");
				String name = obj.getString("name");
				String url = obj.getString("url");
				Double size = obj.getDouble("size");
				Double time = obj.optDouble("time");
				int downloadCount = obj.getInt("download_count");
				int praise =  obj.getInt("praise");
				Double price = obj.getDouble("price");
				String depict = obj.getString("depict");
				
				music.setMusicId(musicId);
				music.setName(name);
				music.setUrl(url);
				music.setSize(size);
				music.setTime(time);
				music.setTypeId(typeId);
				music.setDownloadCount(downloadCount);
				music.setPraise(praise);
				music.setPrice(price);
				music.setDepict(depict);
				list.add(music);
			}
			return list;
		} catch (Exception e) {
			// After a failure, the songs parsed before the bad element are still returned.
			Log.e(TAG, "" + e.getMessage());
		}
		return list;
	}
}
