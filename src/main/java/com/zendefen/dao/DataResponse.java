/*
 * Holder for an operation's result code, message and payload; code starts at 0 and the other
 * fields at null until set.
 */
package com.zendefen.dao;

/**
 * 数据库操作结果，code默认0为成功
 */
public class DataResponse {

	private int code;
	private String message;
	private Object data;

	public DataResponse() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
