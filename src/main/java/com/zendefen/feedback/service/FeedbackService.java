package com.zendefen.feedback.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 意见反馈service
 */
public interface FeedbackService {
	
	/**
	 * 意见反馈
	 * @param parameters
	 * 			          参数列表
	 * @param listener
	 *            事件监听器  
	 */
	void feedback(Map parameters, ServiceSyncListener listener);

}
