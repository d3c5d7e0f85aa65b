/*
 * Gives services a shared base that forwards actions, uploads and downloads to ServerAdaptor,
 * looking it up from the stored Context on every call instead of keeping a reference. Subclasses
 * reach the same Context through the protected field.
 */
package com.zendefen.madaptor.httpcommunication;

import android.content.Context;

import com.zendefen.gkjy.common.MAdaptorException;

import java.io.InputStream;
import java.io.OutputStream;

public class BaseService {

	protected Context context;
	

	public BaseService(Context context) {
		this.context = context;
	}
	
	/**
	 * A MAdaptorException from the adaptor is not caught here and passes straight through to the
	 * caller.
	 */
	public void doAction(int viewInstance, String actionName, Object parameters,
			ServiceSyncListener listener) throws MAdaptorException {
		
		ServerAdaptor.getInstance(context).doAction(viewInstance, actionName,
				parameters, listener);
	}
	
	public void uploadFile(String file_type,InputStream inStream,ServiceSyncListener listener) throws MAdaptorException {
		ServerAdaptor.getInstance(context).uploadFile(file_type,inStream,listener);
	}
	
	public void downloadFile(int viewInstance, OutputStream outStream, String fileDownloadUrl,
			ServiceSyncListener listener) {
		ServerAdaptor.getInstance(context).downloadFile(viewInstance, outStream,fileDownloadUrl, listener);
	}

}
