/*
 * Sends a music download request through the inherited doAction with version 5, a fixed action
 * name and the caller's params and callback.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 音乐下载 实现类
 */
public class MusicDownloadServiceImpl extends BaseService implements
		MusicDownloadService {

	private static final String TAG = "MusicDownloadServiceImpl";
	
	public MusicDownloadServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void musicDownload(Map param,ServiceSyncListener callback) {

		int version=5;
		String action="com.velmevik.mobile.service.MusicInterfaceService$downloadMusic";
		try {
			doAction(version, action, param, callback);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
}
