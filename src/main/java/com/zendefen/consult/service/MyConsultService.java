/*
 * Declares the my-consult request, which takes request parameters and reports the reply to a
 * listener.
 */
package com.zendefen.consult.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 我的咨询接口
 */
public interface MyConsultService {
	
	public void myConsult(Map params, ServiceSyncListener listener);
}
