/*
 * Parses a JSON reply holding a music_list array into Music objects, one for each element's nested
 * music object.
 */
package com.zendefen.music.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析音乐列表信息
 *
 */
public class MusicListMsgAnalyzeUtil {
	private static final String TAG = "MusicListMsgAnalyzeUtil";
	
	/**
	 * 解析json字符串
	 * @param respinseStr
	 */
	public static ArrayList<Music> analyzeJsonStr(String respinseStr){
		ArrayList<Music> list =new ArrayList<Music>();
		String typeId;
		String musicId;
		String name;
		String url;		// 下载
		Double size;
		Double time;
		int downloadCount;
		int praise;
		Double price;
				
				
		try {
			// Text that is not valid JSON, or has no music_list, falls into the catch and gives an
			// empty list. A bad element later on stops the loop but keeps the tracks already
			// parsed.
			JSONObject json = new JSONObject(respinseStr);
			JSONArray ary = json.getJSONArray("music_list");
			int len = ary.length();
			for(int i=0;i<len;i++){
				Music music = new Music();
				JSONObject entity = ary.getJSONObject(i);
				entity = entity.getJSONObject("music");
				
				typeId = entity.getString("type_id");
				musicId = entity.getString("music_id");
				name = entity.getString("name");
				url = entity.getString("url");
				size = entity.getDouble("size");
				// Only time is optional: optDouble gives NaN when the key is absent, while every
				// other key read here throws if it is missing.
				time = entity.optDouble("time");
				downloadCount = entity.getInt("download_count");
				praise = entity.getInt("praise");
				price = entity.getDouble("price");
				
				
				music.setMusicId(musicId);
				music.setName(name);
				music.setUrl(url);
				music.setSize(size);
				music.setTime(time);
				music.setTypeId(typeId);
				music.setDownloadCount(downloadCount);
				music.setPraise(praise);
				music.setPrice(price);
					
				list.add(music);
			}
		} catch (Exception e) {
			Log.e(TAG, ""+e.getMessage());
		}
		return list;
	}
}
