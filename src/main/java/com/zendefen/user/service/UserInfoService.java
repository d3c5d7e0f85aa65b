package com.zendefen.user.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * Fetches user info; the result arrives through the listener.
 */
public interface UserInfoService {
	/**
	 * 加载信息
	 * @param params 访问服务器的相关元数据
	 * @param listener 数据加载监听器，接收返回信息
	 */
	public void getUserinfo(Map params, ServiceSyncListener listener);
}
