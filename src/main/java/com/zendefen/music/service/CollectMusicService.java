package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 收藏音乐 接口
 */
public interface CollectMusicService {

	/**
	 * 收藏音乐
	 */
	 void collectMusic(Map param,ServiceSyncListener callback);
	 
	 /**
	  * 批量收藏
	  */
	 void collectionBatchMusic(Map param,ServiceSyncListener callback);
}
