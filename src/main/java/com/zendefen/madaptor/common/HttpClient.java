/*
 * Sends body as a POST with an Accept: application/json header, using a new DefaultHttpClient on
 * each call. It returns the response body decoded in charset, whatever the status code.
 */
package com.zendefen.madaptor.common;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 简单的http请求
 */
public class HttpClient {

	/**
	 * POST请求，返回响应内容
	 * 
	 * @param url
	 *            请求地址
	 * @param body
	 *            请求内容
	 * @param charset
	 *            编码
	 * @return 响应内容
	 * @throws IOException
	 *             网络异常
	 */
	public static String getContext(String url, String body, String charset)
			throws IOException {
		HttpPost request = new HttpPost(url);
		// One charset both encodes the request and decodes the reply.
		request.setEntity(new StringEntity(body, charset));
		request.setHeader("Accept", "application/json");
		HttpResponse response = new DefaultHttpClient().execute(request);
		return EntityUtils.toString(response.getEntity(), charset);
	}
}
