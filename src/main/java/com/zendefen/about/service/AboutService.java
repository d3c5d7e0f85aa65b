/*
 * Declares the about request, taking request parameters and a listener for its result.
 */
package com.zendefen.about.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.util.Map;

public interface AboutService {

	public void about(Map data, ServiceSyncListener listener);

	
}
