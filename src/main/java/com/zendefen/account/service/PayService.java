/*
 * Declares the payment call, whose outcome is reported through a ServiceSyncListener.
 */
package com.zendefen.account.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface PayService {
	
	/**
	 * 支付
	 */
	public void pay(Map params,  ServiceSyncListener listener);

}
