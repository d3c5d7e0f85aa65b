/*
 * Starts a password-reset request: the action name is built as class + "$" + "resetPassword" and
 * sent with the caller's params and listener through the inherited doAction. If doAction throws
 * MAdaptorException, it is logged and the listener gets no callback.
 */
package com.zendefen.user.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class FindPasswordByPhoneServiceImpl extends BaseService implements FindPasswordByPhoneService{

	private static final String TAG = "FindPasswordByEmailServiceImpl";

	public FindPasswordByPhoneServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void findPasswordByPhone(Map params, ServiceSyncListener listener) {
		
		String sellerServiceClass = "com.velmevik.mobile.service.UserCenterService";
		String sellerSerivceMethod = "resetPassword";
		String sellerServiceUrl = sellerServiceClass + "$"
				+ sellerSerivceMethod;

		// Passed as-is as doAction's first argument; it is 32 here, unlike the 81 or 82 of the
		// other services.
		int viewInstance = 32;

		try {
			this.doAction(viewInstance, sellerServiceUrl, params, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
