/*
 * Immutable result of one server call: a message code where 0 means success, a message text and
 * the decoded data value, all fixed by the constructor.
 */
package com.zendefen.madaptor.httpcommunication;

/**
 * 服务器返回结果：响应头中的code、message及响应体中的data
 */
public class ActionResponse {

	// 消息码，0为成功
	private final int code;
	// 消息内容
	private final String message;
	// 返回数据
	private final Object data;

	public ActionResponse(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
