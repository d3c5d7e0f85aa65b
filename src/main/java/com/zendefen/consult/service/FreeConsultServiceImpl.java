/*
 * Sends the free-consult request as action 21 through the inherited BaseService.doAction, passing
 * the caller's parameters and listener straight through, so the reply reaches the caller only via
 * that listener.
 */
package com.zendefen.consult.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class FreeConsultServiceImpl extends BaseService implements FreeConsultService {
	private static final String TAG = "FreeConsultServiceImpl";
	public FreeConsultServiceImpl(Context context) {
		super(context);
	}
	/**
	 * Action 21 with the ask method; a MAdaptorException is logged and passed to the listener's
	 * onError.
	 */
	public void freeConsult(Map params, ServiceSyncListener listener) {
		try {
			// 调用服务层Action
			this.doAction(21, "com.velmevik.mobile.service.ConsultationService$ask", params,listener);
		} catch (MAdaptorException e) {
			Log.e(TAG,e.getMessage(),e);
			// Code -1 and null data mark this locally raised failure; the Service*SyncListener
			// classes only log onError, so their handlers receive nothing.
			listener.onError(new ActionResponse(-1, e.getMessage(), null));
		}
	}
}
