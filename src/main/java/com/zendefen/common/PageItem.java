/*
 * Cycles a position through 0 to 3, wrapping forward from 3 to 0 and backward from 0 to 3.
 */
package com.zendefen.common;

/**
 * 用于滑动顺序切换页面使用
 */
public class PageItem {
	private int pos = 0;

	public PageItem(){};
	
	public void setCurrentItem(int p) {
	}

	public int getCurrentItem() {
		return this.pos;
	}

	/**
	 * 滑动页面切换效果
	 */
	public int nextItem() {
		this.pos++;

		if (this.pos > 3) {
			this.pos = 0;
		}

		return this.pos;
	}

	public int previousItem() {
		this.pos--;

		if (this.pos < 0) {
			this.pos = 3;
		}

		return this.pos;
	}
}
