/*
 * Pager adapter for the main screen's pages; it passes its view list unchanged to
 * MyInfoPagerAdapter.
 */
package com.zendefen.page.adapter;

import android.view.View;

import com.zendefen.info.adapter.MyInfoPagerAdapter;

import java.util.List;

/**
 * 主界面四个页面的适配器，与资讯页面的适配器相同
 */
public class ViewPagerAdapter extends MyInfoPagerAdapter {

	public ViewPagerAdapter(List<View> views) {
		super(views);
	}
}
