/*
 * Sends the my-consult request as action 23 through the inherited BaseService.doAction, with the
 * caller's parameters and listener.
 */
package com.zendefen.consult.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class MyConsultServiceImpl extends BaseService implements MyConsultService {
	private static final String TAG = "MyConsultServiceImpl";
	public MyConsultServiceImpl(Context context) {
		super(context);
	}
	public void myConsult(Map params, ServiceSyncListener listener) {
		try {
			// 调用服务层Action
			this.doAction(23, "com.velmevik.mobile.service.ConsultationService$myConsult", params,listener);
		} catch (MAdaptorException e) {
			// Unlike FreeConsultServiceImpl, a MAdaptorException here is only logged and the
			// listener gets no callback.
			Log.e(TAG,e.getMessage(),e);
		}
	}
}
