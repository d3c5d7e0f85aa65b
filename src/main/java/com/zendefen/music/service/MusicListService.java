package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 音乐列表 接口
 */
public interface MusicListService {

	/**
	 * 音乐列表
	 * @param params
	 */
	void musicList(Map params,ServiceSyncListener callback);
	
	/**
	 * 按广告词查询音乐
	 * @param type
	 */
	void initData(String type);
	
}
