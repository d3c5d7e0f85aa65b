/*
 * Sends the nominate list request through the inherited doAction with version 5, a fixed action
 * name and the caller's params and callback. A MAdaptorException is logged under TAG and
 * swallowed.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 老总推荐 实现类
 */
public class NominateMusicListServiceImpl extends BaseService implements
		NominateMusicListService {

private static final String TAG = "NominateMusicListServiceImpl";
	
	public NominateMusicListServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void nominateList(Map param,ServiceSyncListener callback) {

		int version=5;
		String action="com.velmevik.mobile.service.MusicInterfaceService$nominate";
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
}
