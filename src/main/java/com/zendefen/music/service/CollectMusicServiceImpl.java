/*
 * Sends single and batch collect requests for music through the inherited doAction, each with its
 * own action name and version number plus the caller's params and callback. A MAdaptorException is
 * logged under TAG and swallowed, so the caller gets no exception from these methods.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 收藏音乐 实现类
 */
public class CollectMusicServiceImpl extends BaseService implements CollectMusicService{

	private static final String TAG = "CollectMusicServiceImpl";
	
	public CollectMusicServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void collectMusic(Map param, ServiceSyncListener callback) {

		int version= 3;
		String action="com.velmevik.mobile.service.MusicInterfaceService$collection";
		
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}

	@Override
	public void collectionBatchMusic(Map param, ServiceSyncListener callback) {

		// The batch request uses version 4 and the single one version 3.
		int version= 4;
		String action="com.velmevik.mobile.service.MusicInterfaceService$collectionBatch";
		
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
}
