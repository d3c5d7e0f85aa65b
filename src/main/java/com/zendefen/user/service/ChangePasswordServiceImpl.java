/*
 * Starts a change-password request by building the action name for the changePassword method. It
 * passes that name, with the caller's params and listener, to the inherited doAction. A
 * MAdaptorException from doAction is only logged, so the listener hears nothing in that case.
 */
package com.zendefen.user.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class ChangePasswordServiceImpl extends BaseService implements ChangePasswordService{

	private static final String TAG = "ChangePasswordServiceImpl";

	public ChangePasswordServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void changePassword(Map params, ServiceSyncListener listener) {
		
		String sellerServiceClass = "com.velmevik.mobile.service.UserCenterService";
		String sellerSerivceMethod = "changePassword";
		// Action names take the form class + "$" + method, e.g.
		// "com.velmevik.mobile.service.UserCenterService$changePassword".
		String sellerServiceUrl = sellerServiceClass + "$"
				+ sellerSerivceMethod;

		// Passed unchanged as doAction's first argument; the value differs between the services.
		int viewInstance = 82;

		try {
			this.doAction(viewInstance, sellerServiceUrl, params, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
