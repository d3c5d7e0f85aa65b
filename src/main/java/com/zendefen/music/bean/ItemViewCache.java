package com.zendefen.music.bean;

import android.view.View;

/**
 * 缓存itemView
 */
public interface ItemViewCache {

	/**
	 * 读取缓存的itemView
	 * @param position
	 * @return
	 */
	public abstract View read(int position);

	/**
	 * 写入缓存
	 * @param position
	 * @param view
	 */
	public abstract void write(int position, View view);

}
