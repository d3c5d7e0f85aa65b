package com.zendefen.music.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 音乐下载  接口
 */
public interface MusicDownloadService {

	/**
	 * 音乐下载
	 * @param param
	 */
	void musicDownload(Map param,ServiceSyncListener callback);
}
