/*
 * Sends the consult record query as action 24 through the inherited BaseService.doAction, passing
 * along the caller's parameters and listener.
 */
package com.zendefen.consult.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class QueryConsultRecordServiceImpl extends BaseService implements QueryConsultRecordService {
	private static final String TAG = "QueryConsultRecordServiceImpl";
	public QueryConsultRecordServiceImpl(Context context) {
		super(context);
	}
	public void queryConsultRecord(Map params, ServiceSyncListener listener) {
		try {
			// 调用服务层Action
			this.doAction(24, "com.velmevik.mobile.service.ConsultationService$query", params,listener);
		} catch (MAdaptorException e) {
			// On MAdaptorException only a log line is written and the listener is never called, so
			// the caller learns of this failure only from the log.
			Log.e(TAG,e.getMessage(),e);
		}
	}
}
