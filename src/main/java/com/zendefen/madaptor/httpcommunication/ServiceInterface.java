/*
 * Declares the service operations: reading the config timestamp, downloading a config file,
 * uploading and downloading files, previewing a page and running a named action. Each takes a
 * ServiceSyncListener for its outcome instead of returning a value.
 */
package com.zendefen.madaptor.httpcommunication;

import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceInterface {
	public void downloadConfigFile(OutputStream outstream, String configfile,
			ServiceSyncListener listener);

	public void getConfigTimeStamp(ServiceSyncListener listener);

	public void uploadFile(InputStream in, ServiceSyncListener listener);

	public void downloadFile(int viewInstance, OutputStream outstream, String url,
			ServiceSyncListener listener);

	public void previewFile(int viewInstance, String url, int page,
			final ServiceSyncListener listener);

	public void doAction(int viewInstance, String actionName, Object parameters,
			final ServiceSyncListener listener);
}
