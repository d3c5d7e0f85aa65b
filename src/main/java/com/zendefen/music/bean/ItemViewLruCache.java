/*
 * Caches nothing: read always returns null and write discards the view.
 */
package com.zendefen.music.bean;

import android.view.View;

/**
 * 空实现，不做缓存
 *
 */
public class ItemViewLruCache implements ItemViewCache{

	@Override
	public View read (int position){
		return null;
	}
	
	@Override
	public void write (int position, View view){
		
	}
			
	
}
