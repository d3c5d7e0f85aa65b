/*
 * Declares login and logout operations that each take a ServiceSyncListener.
 */
package com.zendefen.login.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface LoginService {
    public void login(Map params,ServiceSyncListener listener);
    public void loginOut(ServiceSyncListener listener);

}
