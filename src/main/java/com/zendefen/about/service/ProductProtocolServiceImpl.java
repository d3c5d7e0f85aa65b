/*
 * Issues the protocol request through the inherited doAction, using view instance 12 and a
 * license-service action name. The caller's map and listener are handed through unchanged.
 */
package com.zendefen.about.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class ProductProtocolServiceImpl extends BaseService implements ProductProtocolService {

	private final static String TAG = "ProductProtocolServiceImpl";

	public ProductProtocolServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void protocol(Map data, ServiceSyncListener listener) {
		int viewInstance = 12;
		String actionName = "com.velmevik.mobile.service.LicenseService$protocol";
		try {
			this.doAction(viewInstance, actionName, data, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
