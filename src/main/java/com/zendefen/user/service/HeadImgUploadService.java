package com.zendefen.user.service;

import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.io.InputStream;

/**
 * Uploads a stream tagged with its file type; the outcome goes to the listener.
 */
public interface HeadImgUploadService {
	/**
	 * 上传文件
	 * @param file_type 文件类型
	 * @param inStream 文件内容
	 * @param listener 数据加载监听器，接收返回信息
	 */
	public void uploadFile(String file_type,InputStream inStream,ServiceSyncListener listener);

}
