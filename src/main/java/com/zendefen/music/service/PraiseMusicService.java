package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 赞赏音乐 接口
 */
public interface PraiseMusicService {

	/**
	 * 赞赏音乐
	 */
	 void praiseMusic(Map param,ServiceSyncListener callback);
}
