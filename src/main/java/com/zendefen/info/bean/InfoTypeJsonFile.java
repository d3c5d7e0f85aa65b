/*
 * Stores and reads the info category list in one fixed file, info_type.json, turning its
 * "info_type_list" array of "info_type" objects into InfoType values.
 */
package com.zendefen.info.bean;

import android.content.Context;

import com.zendefen.gkjy.common.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoTypeJsonFile {
	private final static String FILE_NAME = "info_type.json";

	public static List<InfoType> analyzeJsonStr(JSONObject json) {
		List<InfoType> list = new ArrayList<InfoType>();
		// Only JSONException is caught, so a malformed element ends the loop and the categories
		// parsed before it are returned.
		try {
			JSONArray ary = json.getJSONArray("info_type_list");
			int len = ary.length();
			for (int i = 0; i < len; i++) {
				InfoType infoType = new InfoType();
				JSONObject obj = ary.getJSONObject(i).getJSONObject("info_type");
				String typeId = obj.getString("type_id");
				String typeName = obj.getString("type_name");
				String imgUrl = obj.getString("img_url");
				infoType.setTypeId(typeId);
				infoType.setTypeName(typeName);
				infoType.setImgUrl(imgUrl);
				list.add(infoType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 从文件读取信息分类列表数据
	 * 
	 * @param context
	 */
	public static List<InfoType> readCategoryList(Context context) {
		JSONObject json = FileManager.readJson(context, FILE_NAME);
		// A null from FileManager becomes an empty list.
		return json == null ? new ArrayList<InfoType>() : analyzeJsonStr(json);
	}

	public static String getInfoTypeAsString(Context context) {
		// Returns the file text as stored, without parsing it as JSON.
		return FileManager.readString(context, FILE_NAME);
	}
	
	/**
	 * 将分类列表信息写入文件
	 * 
	 * @param context
	 * @param json
	 */
	public static void writeCategoryList(Context context, JSONObject json) {
		FileManager.writeJson(context, FILE_NAME, json);
	}

}
