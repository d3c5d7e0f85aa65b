/*
 * Sends a feedback request through BaseService.doAction, naming the remote action with a fixed
 * string and passing the caller's listener along for the result. A MAdaptorException thrown by
 * doAction is logged here and is not passed back to the caller.
 */
package com.zendefen.feedback.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

/**
 * 反馈接口
 */
public class FeedbackServiceImpl extends BaseService implements FeedbackService {

	/** 日志标记 */
	private static final String TAG = "FeedbackServiceImpl";

	public FeedbackServiceImpl(Context parent) {
		super(parent);
	}

	 /**反馈
     * 
     * @param parameters 参数列表
     * 
     * @param listener 事件监听器
     */
	@Override
	public void feedback(Map parameters, ServiceSyncListener listener) {
		try {
			int actionType = 2;
			// The action name joins a remote service class and its method with a $ separator.
			String actionName = "com.velmevik.mobile.service.FeedbackService$feedback";			
			doAction(actionType, actionName, parameters, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
