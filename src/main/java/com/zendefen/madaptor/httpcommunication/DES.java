/*
 * Holds one key string, set once through the constructor.
 */
package com.zendefen.madaptor.httpcommunication;

/**
 * DES密钥
 */
public class DES {

	private String key;

	public DES(String key) {
		this.key = key;
	}
}
