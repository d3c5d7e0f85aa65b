/*
 * Declares the free-consult request, which takes request parameters and reports the reply to a
 * listener.
 */
package com.zendefen.consult.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 免费咨询接口
 */
public interface FreeConsultService {
	
	public void freeConsult(Map params, ServiceSyncListener listener);
}
