/*
 * Declares the recharge call, an Alipay top-up whose result goes to a ServiceSyncListener.
 */
package com.zendefen.account.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface RechargeService {
	
	/**
	 * 充值(调用支付宝充值接口)
	 */
	public void recharge(Map params,  ServiceSyncListener listener);

}
