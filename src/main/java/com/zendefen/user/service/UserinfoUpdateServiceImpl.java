package com.zendefen.user.service;

import android.content.Context;
import android.util.Log;

import com.zendefen.gkjy.common.MAdaptorException;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.BaseService;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

public class UserinfoUpdateServiceImpl extends BaseService implements UserinfoUpdateService{

	private static final String TAG = "UserinfoUpdateServiceImpl";

	public UserinfoUpdateServiceImpl(Context context) {
		super(context);
	}

	/**
	 * Targets UserCenterService$updateUserinfo with view instance 81. params must not be null,
	 * because toString is called before sending.
	 */
	@Override
	public void updateUserinfo(Map<Object, Object> params, ServiceSyncListener listener) {
		String sellerServiceClass = "com.velmevik.mobile.service.UserCenterService";
		String sellerSerivceMethod = "updateUserinfo";
		String sellerServiceUrl = sellerServiceClass + "$"
				+ sellerSerivceMethod;

		int viewInstance = 81;
		Log.i("parameters", params.toString());

		try {
			this.doAction(viewInstance, sellerServiceUrl, params, listener);
		} catch (MAdaptorException e) {
			Log.e(TAG, e.getMessage(), e);
			listener.onError(new ActionResponse(-1, e.getMessage(), null));
		}
	}

	/**
	 * Opens params as a file and uploads it, typed by its extension. Any failure, such as a
	 * missing file, is logged and passed to the listener's onError, and the stream is not closed
	 * here.
	 */
	@Override
	public void uploadHeadImg(String params,ServiceSyncListener listener) {
		try {
			File file = new File(params);
			String fileName = file.getName();
			InputStream inStream = new FileInputStream(file);   
			this.uploadFile(getSuffix(fileName), inStream, listener);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			listener.onError(new ActionResponse(-1, e.getMessage(), null));
		}
	}
	
	/** 
	     * 获取文件扩展名 
	     * @param filename 文件名 
	     * @return 扩展名
	     */  
	    private String getSuffix(String filename) {  
	        // Returns the text after the last dot, e.g. "a.b.png" gives "png". With no dot,
	        // lastIndexOf gives -1, so the whole name is returned.
	        return filename.substring(filename.lastIndexOf(".") + 1);  
	    }  
}
