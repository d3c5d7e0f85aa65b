package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.MusicCategory;

import java.util.List;
import java.util.Map;

/**
 * 音乐分类 接口
 */
public interface MusicCategoryService {

	/**
	 * 音乐类别
	 * @param param   参数类型
	 * @param callback  回调函数
	 */
	 void musicCategory(Map<String,Object> param,ServiceSyncListener callback);
	 
	 /**
	  * 解析JSON字符转
	  * @param json
	  * @return
	  */
	 List<MusicCategory> analyzeJsonStr(String json);
}
