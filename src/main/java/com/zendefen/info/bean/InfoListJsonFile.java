/*
 * Caches an info list response as a JSON file through FileManager and rebuilds Info objects from
 * it. The file holds the same structure the list handler receives: an "info_list" array whose
 * elements each wrap an "info" object.
 */
package com.zendefen.info.bean;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListJsonFile {
	private static final String TAG="MyCollectJsonFile";
	/**
	 * Parses the same way as InfoListHandler but ignores is_end; a missing field stops parsing,
	 * and the items read so far are returned.
	 */
	public static List<Info> analyzeJsonStr(JSONObject json){
		List<Info> list = new ArrayList<Info>();
		try {
			JSONArray ary = json.getJSONArray("info_list");
			int len=ary.length();
			for (int i = 0; i < len; i++) {
				Info info = new Info();
				JSONObject obj= ary.getJSONObject(i).getJSONObject("info");
				String id = obj.getString("id");
				String title = obj.getString("title");
				String img_url = obj.getString("img_url");
				String created_date = obj.getString("created_date");
				String type_id = obj.getString("type_id");
				String content = obj.getString("content");
				info.setId(id);
				info.setTitle(title);
				info.setContent(content);
				info.setType_id(type_id);
				info.setCreated_date(created_date);
				info.setImg_url(img_url);
				list.add(info);
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}
		return list;
	}
	
	/**
	 * 从文件读取信息列表数据
	 * 
	 * @param context
	 * @param fileName
	 */
	public static List<Info> readCategoryList(Context context,String fileName) {
		JSONObject json = FileManager.readJson(context, fileName);
		// A file FileManager could not read as JSON, reported as null, yields an empty list rather
		// than null.
		return json == null ? new ArrayList<Info>() : analyzeJsonStr(json);
	}

	public static String getInfoListAsString(Context context,String fileName) {
		JSONObject json = FileManager.readJson(context, fileName);
		// Unlike readCategoryList, this returns null when no JSON could be read.
		return json == null ? null : json.toString();
	}
	
	/**
	 * 将信息列表写入文件
	 * 
	 * @param context
	 * @param json
	 * @param fileName
	 */
	public static void writeCategoryList(Context context, JSONObject json,String fileName) {
		FileManager.writeJson(context, fileName, json);
	}

}
