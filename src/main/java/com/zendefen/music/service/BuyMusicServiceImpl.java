/*
 * Sends single and batch music purchase requests. Each passes a fixed action name, a version
 * number and the caller's params and callback to the inherited doAction. A MAdaptorException from
 * doAction is logged and not rethrown, so callers see no exception.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 购买音乐 实现类
 */
public class BuyMusicServiceImpl extends BaseService implements BuyMusicService{

	private static final String TAG = "BuyMusicServiceImpl";
	
	public BuyMusicServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void buyMusic(Map param, ServiceSyncListener callback) {

		// Single purchases go out with version 3 and batch purchases with version 4.
		int version= 3;
		String action="com.velmevik.mobile.service.AccountCenter$pay";
		
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}

	@Override
	public void batchBuyMusic(Map param, ServiceSyncListener callback) {

		int version= 4;
		String action="com.velmevik.mobile.service.AccountCenter$buyBatch";
		
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
}
