/*
 * Declares the consult record query, which takes request parameters and reports the reply to a
 * listener.
 */
package com.zendefen.consult.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 咨询中查询记录接口
 */
public interface QueryConsultRecordService {
	
	public void queryConsultRecord(Map params, ServiceSyncListener listener);
}
