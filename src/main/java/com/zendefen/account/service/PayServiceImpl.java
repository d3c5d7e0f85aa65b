/*
 * Sends a payment request to the remote account service through BaseService.doAction. If doAction
 * throws an MAdaptorException, the exception is turned into an onError call with code -1, so the
 * listener hears of a failure either way.
 */
package com.zendefen.account.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class PayServiceImpl extends BaseService implements PayService {
	private static final String TAG = "PayServiceImpl";

	public PayServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void pay(Map params, ServiceSyncListener listener) {

		// Module 72 and this action name select the remote handler; both are passed unchanged to
		// doAction.
		int module_id = 72;
		String service_action = "com.velmevik.mobile.service.AccountCenter$pay";

		Map parameters = params;

		try {
			this.doAction(module_id, service_action, parameters, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
			// The listener must be non-null, because even a setup failure is reported through it.
			listener.onError(new ActionResponse(-1, e.getMessage(), null));
		}

	}
}
