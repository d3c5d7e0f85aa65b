/*
 * Exposes the inherited BaseService.uploadFile through the HeadImgUploadService interface, passing
 * the file type, stream and listener straight through.
 */
package com.zendefen.user.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.io.InputStream;

public class HeadImgUploadServiceImpl extends BaseService implements HeadImgUploadService{

	private static final String TAG = "HeadImgUploadServiceImpl";

	public HeadImgUploadServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void uploadFile(String file_type, InputStream inStream,ServiceSyncListener listener) {
		try {
			 super.uploadFile(file_type, inStream, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
