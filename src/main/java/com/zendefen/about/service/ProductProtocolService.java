/*
 * Declares the protocol request, taking request parameters and a listener for the response.
 */
package com.zendefen.about.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface ProductProtocolService {
	public void protocol(Map data, ServiceSyncListener listener);
}
