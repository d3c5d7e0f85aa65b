/*
 * Requests the music category list through the inherited doAction and turns the returned JSON text
 * into MusicCategory objects. analyzeJsonStr first stores the whole JSON object through
 * MusicCategoryJsonFile. It then reads each category_list entry's music_category object into a
 * MusicCategory.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.MusicCategory;
import com.zendefen.music.bean.MusicCategoryJsonFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import fenrinex.com.R;

/**
 * 音乐分类 实现类
 */
public class MusicCategoryServiceImpl extends BaseService implements MusicCategoryService{

	private static final String TAG = "MusicCategoryServiceImpl";
	public MusicCategoryServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void musicCategory(Map<String,Object> params, ServiceSyncListener callback) {
		int version=3;
		String action="com.velmevik.mobile.service.MusicInterfaceService$musicCategory";
		try {
			doAction(version, action, params, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}

	@Override
	public List<MusicCategory> analyzeJsonStr(String json) {

		// Parse errors are caught below, so the method returns every category built before the
		// failure, or an empty list when the text is not a JSON object.
		List<MusicCategory> list = new ArrayList<MusicCategory>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			//保存类别JSON文本
			MusicCategoryJsonFile.writeCategoryList(context,jsonObj);
			// The object is handed to MusicCategoryJsonFile before category_list is read, so a
			// missing array does not stop that step.
			JSONArray ary = jsonObj.getJSONArray("category_list");
			int len = ary.length();
			JSONObject obj = null;
			for(int i=0;i<len;i++){
				MusicCategory type = new MusicCategory();
				obj = ary.getJSONObject(i).getJSONObject("music_category");
				type.setId(obj.getString("type_id"));
				//类别图标按资源ID顺序依次取用
				type.setImg(R.drawable.music_category01+i);
				type.setName(obj.getString("name"));
				type.setSlogan(obj.getString("slogan"));
				list.add(type);
			}
		} catch (Exception e) {
			Log.e(TAG,""+e.getMessage(),e);
		}
		return list;
	}
}
