package com.zendefen.music.bean;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * 采用Map的缓存方式
 *
 */
public class ItemViewMapCache {

	/**
	 * The map is static, so all instances share one cache. Entries are never removed.
	 */
	private static LinkedHashMap<String, View> cache = new LinkedHashMap<String, View>();
	
	public View read (String position){
		return cache.get(position);
	}
	
	public void write (String position, View view){
		cache.put(position, view);
	}
			
	
}
