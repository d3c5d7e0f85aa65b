/*
 * Sends the registration parameters to the server's register action through the inherited
 * doAction, and the given listener receives the result.
 */
package com.zendefen.register.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class RegisterServiceImpl extends BaseService implements RegisterService {
	private static final String TAG = "RegisterServiceImpl";

	public RegisterServiceImpl(Context context) {
		super(context);
	}

	/**
	 * 调用服务端注册接口
	 */
	@Override
	public void register(Map params, ServiceSyncListener listener) {
		String service = "com.velmevik.mobile.service.RegisterService$register";
		try {
			// 81 为该请求的视图实例编号
			super.doAction(81, service, params, listener);
		} catch (MAdaptorException e) {
			// A MAdaptorException from doAction is only logged and not rethrown, so the caller
			// gets no exception.
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
