/*
 * Sends a praise request for a piece of music through the inherited doAction with version 3, a
 * fixed action name and the caller's params and callback. A MAdaptorException is logged and not
 * rethrown.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 赞赏音乐 实现类
 */
public class PraiseMusicServiceImpl extends BaseService implements PraiseMusicService{

	private static final String TAG = "PraiseMusicServiceImpl";
	
	public PraiseMusicServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void praiseMusic(Map param, ServiceSyncListener callback) {

		int version= 3;
		String action="com.velmevik.mobile.service.MusicInterfaceService$praise";
		
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
}
