/*
 * Makes random identifiers: a random UUID's 32 hex digits, hyphens removed.
 */
package com.zendefen.gkjy.common;

import java.util.UUID;

public class UUIDUtil {
	
	/**
	 * 获取唯一标识字符串
	 * @return 唯一标识字符串
	 */
	public static String getKey(){
		String key = UUID.randomUUID().toString();
		return key.replace("-", "");
	}

}
