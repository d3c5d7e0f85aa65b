package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 相关音乐 接口
 */
public interface RelateMusicListService {

	/**
	 * 相关音乐列表
	 * @param param
	 */
	void relateMusic(Map param,ServiceSyncListener callback);
}
