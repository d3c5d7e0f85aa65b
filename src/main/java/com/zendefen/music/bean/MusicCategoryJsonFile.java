/*
 * Loads the music category list from the local music_type.json file through FileManager and writes
 * a given JSON object back to that file. When FileManager returns null, the read gives an empty
 * list instead.
 */
package com.zendefen.music.bean;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import fenrinex.com.R;

public class MusicCategoryJsonFile {
	
	private static final String TAG = "MusicCategoryJsonFile";
	private static final String FILE_NAME = "music_type.json";
	
	/**
	 * 加载json
	 * @param context
	 * @return
	 */
	public static List<MusicCategory> readCategoryList(Context context){
		
		JSONObject obj = FileManager.readJson(context, FILE_NAME);
		List<MusicCategory> list = null;
		if(null == obj){
			list = new ArrayList<MusicCategory>();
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
	public static void writeCategoryList(Context context, JSONObject json){
		FileManager.writeJson(context, FILE_NAME, json);
	}
	
	
	
	/**
	 * 解析json音乐数据
	 * @param json
	 * @return
	 */
	private static List<MusicCategory> analyzeJsonStr(JSONObject json){
		List<MusicCategory> list =new ArrayList<MusicCategory>();
		try {
			JSONArray categoryList = json.getJSONArray("category_list");
			int len = categoryList.length();
			for(int i=0;i<len;i++){
				MusicCategory type = new MusicCategory();
				JSONObject objType = categoryList.getJSONObject(i);
				objType = objType.getJSONObject("music_category");
				type.setId(objType.getString("type_id"));
				// Image ids count up from music_category01 by position: the third entry (i = 2)
				// gets music_category01 + 2.
				type.setImg(R.drawable.music_category01+i);
				type.setName(objType.getString("name"));
				type.setSlogan(objType.getString("slogan"));
				list.add(type);
			}
		} catch (Exception e) {
			Log.e(TAG, ""+e.getMessage(),e);
		}
		
		return list;
	}
	
	
	
	
}
