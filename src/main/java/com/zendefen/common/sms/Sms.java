/*
 * Holds one message's phone number and text. toString encodes both as UTF-8 form values, so
 * content "a b&c" becomes content=a+b%26c.
 */
package com.zendefen.common.sms;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 一条短信；toString 给出已 URL 编码的请求参数串，QxtSMSAsyncTask 直接拼在 url 的 "?" 之后
 */
public class Sms {

	private String mobile;
	private String content;

	public Sms(String mobile, String content) {
		this.mobile = mobile;
		this.content = content;
	}

	@Override
	public String toString() {
		try {
			return "mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}
}
