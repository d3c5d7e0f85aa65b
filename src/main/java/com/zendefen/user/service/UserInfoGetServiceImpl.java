/*
 * Requests the user profile by passing the caller's params and listener to the inherited doAction
 * under the action name for getUserinfo. Results come back through the listener, and a
 * MAdaptorException is only logged.
 */
package com.zendefen.user.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class UserInfoGetServiceImpl extends BaseService implements UserInfoGetService{

	private static final String TAG = "UserInfoGetServiceImpl";

	public UserInfoGetServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void getUserinfo(Map params, ServiceSyncListener listener) {
		String sellerServiceClass = "com.velmevik.mobile.service.UserCenterService";
		String sellerSerivceMethod = "getUserinfo";
		String sellerServiceUrl = sellerServiceClass + "$"
				+ sellerSerivceMethod;

		int viewInstance = 81;

		try {
			this.doAction(viewInstance, sellerServiceUrl, params, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
