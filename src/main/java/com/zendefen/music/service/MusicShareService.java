package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 音乐分享  接口
 */
public interface MusicShareService {

	/**
	 * 音乐分享
	 * @param param
	 */
	void share(Map param,ServiceSyncListener callback);
}
