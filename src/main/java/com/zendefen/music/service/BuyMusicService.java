package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 购买音乐 接口
 */
public interface BuyMusicService {

	/**
	 * 购买音乐
	 */
	 void buyMusic(Map param,ServiceSyncListener callback);
	 
	 /**
	  * 批量购买音乐
	  */
	 void batchBuyMusic(Map param,ServiceSyncListener callback);
}
