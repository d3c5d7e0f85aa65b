/*
 * Loads more rows on any scroll state change with the last row visible: if the network flag is on
 * and no load is running, the footer is added and handler.loadData runs on a new thread.
 */
package com.zendefen.music.listener;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.Toast;

import com.zendefen.common.BaseHandler;
import com.zendefen.common.Constants;

/**
 * ListView使用分页加载判断监听器
 */
public class PageLoadScrollListener implements AbsListView.OnScrollListener {
	private static final String TAG = "PageLoadScrollListener";
	private BaseHandler handler;

	public PageLoadScrollListener(BaseHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i(TAG, "scrollState" + scrollState);
		// 处理到达底部的情况
		// 取出最后显示条目的id，总条目数
		final int lastItemId = view.getLastVisiblePosition();

		// 到达底部
		if (lastItemId + 1 == view.getCount()) {
			// 网络异常提示
			if (!Constants.network) {
				Toast.makeText(view.getContext(), "手机网络异常", Toast.LENGTH_SHORT)
						.show();
			} else if (Constants.loadfinish) {
				// Cleared before the thread starts, so further state changes at the bottom start
				// no second load; it is not reset here.
				Constants.loadfinish = false;
				handler.getListView().addFooterView(handler.getFooter());
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Starts at lastItemId + 1: with 20 rows and the last visible at 19,
						// loading begins at 20.
						handler.loadData(lastItemId + 1);
					}
				}).start();
			}
		}
	}

}
