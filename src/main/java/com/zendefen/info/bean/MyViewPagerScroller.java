/*
 * Scroller that runs every scroll for mDuration, 250 ms unless changed with setmDuration, in place
 * of any duration passed in.
 */
package com.zendefen.info.bean;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可设置翻页动画时长的滚动器，替换ViewPager的mScroller使用
 */
public class MyViewPagerScroller extends Scroller {
	// 翻页动画时长(毫秒)
	private int mDuration = 250;

	public MyViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		this.mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The requested duration is discarded, so ViewPager's own computed duration also gives way
		// to mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
