/*
 * Sends an Alipay recharge request to the remote account service through doAction with module 71.
 * A MAdaptorException thrown by doAction reaches the listener as an ActionResponse with code -1
 * and the exception message.
 */
package com.zendefen.account.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class RechargeServiceImpl extends BaseService implements RechargeService {
	private static final String TAG = "RechargeServiceImpl";

	public RechargeServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void recharge(Map params, ServiceSyncListener listener) {

		int module_id = 71;
		String service_action = "com.velmevik.mobile.service.AccountCenter$rechargeAlipay";

		Map parameters = params;

		try {
			// params is passed on as given, with no copy or check.
			this.doAction(module_id, service_action, parameters, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
			listener.onError(new ActionResponse(-1, e.getMessage(), null));
		}

	}
}
