/*
 * Checks the version by passing the parameters and listener to the inherited doAction under code 1
 * and the AppVersionService checkVersion name. A MAdaptorException is logged under TAG and
 * swallowed, so callers never see it thrown.
 */
package com.zendefen.login.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public class VersionServiceImpl extends BaseService implements VersionService {
    private static final String TAG = "VersionServiceImpl";

    public VersionServiceImpl(Context context){
        super(context);
    }

    @Override
    public void checkVersion(Map params, ServiceSyncListener listener) {
        try {
            doAction(1, "com.velmevik.mobile.service.AppVersionService$checkVersion", params, listener);
        } catch (MAdaptorException e) {
            Log.e(TAG,e.getMessage(),e);
        }
    }
}
