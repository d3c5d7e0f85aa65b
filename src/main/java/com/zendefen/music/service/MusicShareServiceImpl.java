/*
 * Sends a music share request through the inherited doAction with version 6, a fixed action name
 * and the caller's params and callback. A MAdaptorException is logged and not passed to the
 * caller.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 音乐分享 实现类
 */
public class MusicShareServiceImpl extends BaseService implements
		MusicShareService {

private static final String TAG = "MusicShareServiceImpl";
	
	public MusicShareServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void share(Map param,ServiceSyncListener callback) {

		int version=6;
		String action="com.velmevik.mobile.service.MusicInterfaceService$share";
		try {
			doAction(version, action, param, callback);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(),e);
		}
	}
}
