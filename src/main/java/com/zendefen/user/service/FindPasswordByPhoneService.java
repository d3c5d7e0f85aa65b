package com.zendefen.user.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * Sends a reset-password-by-phone request; the result arrives through the listener.
 */
public interface FindPasswordByPhoneService {
	/**
	 * 加载信息
	 * @param params 访问服务器的相关元数据
	 * @param listener 数据加载监听器，接收返回信息
	 */
	public void findPasswordByPhone(Map params, ServiceSyncListener listener);
}
