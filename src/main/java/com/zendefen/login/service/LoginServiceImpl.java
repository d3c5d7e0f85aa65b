/*
 * Implements login and logout by handing each to the inherited doAction. Each call passes a
 * numeric code, a remote method name in Class$method form, a parameter map and the caller's
 * listener. A MAdaptorException is logged under TAG and not rethrown.
 */
package com.zendefen.login.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.HashMap;
import java.util.Map;

public class LoginServiceImpl  extends BaseService implements LoginService {
    private static final String TAG = "LoginServiceImpl";

    public LoginServiceImpl(Context context){
        super(context);
    }

    @Override
    public void login(Map params, ServiceSyncListener listener) {
        try {
            doAction(1, "com.velmevik.mobile.service.LoginService$login", params, listener);
        } catch (MAdaptorException e) {
           Log.e(TAG,e.getMessage(),e);
        }
    }

    @Override
    public void loginOut(ServiceSyncListener listener) {

        try {
            // Logout has no parameters of its own, so an empty map is passed rather than null.
            doAction(2, "com.velmevik.mobile.service.LoginService$loginOut", new HashMap<String, Object>(), listener);
        } catch (MAdaptorException e) {
            Log.e(TAG,e.getMessage(),e);
        }

    }

}
