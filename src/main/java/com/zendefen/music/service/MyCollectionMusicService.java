package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.Music;

import java.util.List;
import java.util.Map;

/**
 * 我收藏的音乐 接口
 */
public interface MyCollectionMusicService {

	/**
	 * 我收藏的音乐
	 * @param param
	 */
	void getMyCollectionMusic(Map param,ServiceSyncListener callback);
	
	/**
	  * 解析JSON字符转
	 * @param json
	 * @return
	 */
	List<Music> analyzeJsonStr(String json);
}
