/*
 * Declares a version check that takes request parameters and a listener.
 */
package com.zendefen.login.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface VersionService {
    public void checkVersion(Map params, ServiceSyncListener listener);

}
