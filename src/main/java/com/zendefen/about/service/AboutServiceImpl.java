/*
 * Sends the about request through the inherited doAction with a fixed view instance and remote
 * action name. The caller's map and listener are passed along unchanged.
 */
package com.zendefen.about.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class AboutServiceImpl  extends BaseService implements AboutService{
	
	private final static String TAG = "AboutServiceImpl";

	public AboutServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void about(Map data, ServiceSyncListener listener) {
		int viewInstance = 9;
		String actionName = "com.velmevik.mobile.service.AboutService$about";
		try {
			this.doAction(viewInstance, actionName, data, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
