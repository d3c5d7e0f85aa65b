/*
 * Contract for sending a registration request with a parameter map and reporting the outcome
 * through a listener.
 */
package com.zendefen.register.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface RegisterService {
	public void register(Map map, ServiceSyncListener serviceSyncListener);

}
