package com.zendefen.music.bean;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * 采用Map的缓存方式
 *
 */
public class ItemViewMapCache {

	/**
	 * Each instance keeps its own cache, released with its owner. Entries are never removed.
	 */
	private LinkedHashMap<String, View> cache = new LinkedHashMap<String, View>();
	
	public View read (String position){
		return cache.get(position);
	}
	
	public void write (String position, View view){
		cache.put(position, view);
	}
			
	
}
