/*
 * Declares a user-info update and a head-image upload, both reporting through a
 * ServiceSyncListener.
 */
package com.zendefen.user.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface UserinfoUpdateService {
	/**
	 * 加载信息
	 * @param params 访问服务器的相关元数据
	 * @param listener 数据加载监听器，接收返回信息
	 */
	public void updateUserinfo(Map<Object, Object> params, ServiceSyncListener listener);
	
	/**
	 * params is read as a file path.
	 */
	public void uploadHeadImg(String params,ServiceSyncListener listener);
}
