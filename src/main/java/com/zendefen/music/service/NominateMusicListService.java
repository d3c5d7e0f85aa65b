package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 老总推荐 接口
 */
public interface NominateMusicListService {

	/**
	 * 老总推荐列表
	 * @param param
	 */
	void nominateList(Map param,ServiceSyncListener callback);
}
