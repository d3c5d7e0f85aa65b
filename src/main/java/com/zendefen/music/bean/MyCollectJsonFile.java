/*
 * Reads, writes and deletes the local my_collect.json file through FileManager, and turns its
 * music_list into Music objects. When FileManager returns no object, the read gives an empty list.
 */
package com.zendefen.music.bean;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectJsonFile {
	
	private static final String TAG = "MyCollectJsonFile";
	private static final String FILE_NAME = "my_collect.json";
	
	/**
	 * 加载json
	 * @param context
	 * @return
	 */
	public static List<Music> readCollectList(Context context){
		
		JSONObject obj = FileManager.readJson(context, FILE_NAME);
		List<Music> list = null;
		if(null == obj){
			list = new ArrayList<Music>();
		}else{
			list = analyzeJsonStr(obj);
		}
		return list;
	}
	
	/**
	 * 写入json
	 * @param context
	 * @param json
	 */
	public static void writeCollectList(Context context, JSONObject json){
		FileManager.writeJson(context, FILE_NAME, json);
		
	}
	
	/**删除文件
	 * 
	 * @param context
	 */
	public static void deleteCollectList(Context context){
		FileManager.deleteJson(context, FILE_NAME);
	}
	
	
	/**
	 * 解析json音乐数据
	 * @param json
	 * @return
	 */
	private static List<Music> analyzeJsonStr(JSONObject json){
		List<Music> list =new ArrayList<Music>();
		try {
			JSONArray categoryList = json.getJSONArray("music_list");
			int len = categoryList.length();
			for(int i=0;i<len;i++){
				Music m = new Music();
				JSONObject objType = categoryList.getJSONObject(i);
				objType = objType.getJSONObject("music");
				
				m.setMusicId(objType.getString("music_id"));
				m.setName(objType.getString("name"));
				m.setSize(objType.getDouble("size"));
				m.setPraise(objType.getInt("praise"));
				// The duration key here is play_time and is required. A missing key ends parsing,
				// and the tracks read so far are returned. Type id and price are never set on
				// these objects.
				m.setTime(objType.getDouble("play_time"));
				m.setDownloadCount(objType.getInt("download_count"));
				m.setUrl(objType.getString("url"));
				
				list.add(m);
			}
		} catch (Exception e) {
			Log.e(TAG, ""+e.getMessage());
		}
		
		return list;
	}
	
	
	
	
}
