package com.zendefen.madaptor.httpcommunication;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asynchronous service calls; results come back through the ServiceSyncListener argument instead
 * of return values.
 */
public interface ServiceInterface {
	public void downloadConfigFile(OutputStream oss, String cls,
			ServiceSyncListener mdtsl);

	public void getConfigTimeStamp(ServiceSyncListener tsid);

	public void uploadFile(InputStream in, ServiceSyncListener um);

	public void downloadFile(int flashReadId, OutputStream oss, String sp,
			ServiceSyncListener mdtsl);

	public void previewFile(int flashReadId, String sp, int page,
			final ServiceSyncListener mdtsl);

	public void doAction(int flashReadId, String rn, Object arrayObject,
			final ServiceSyncListener tsl);
}
