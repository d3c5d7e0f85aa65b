/*
 * Detects swipes on the download page: press and release raw X values are compared, and only a gap
 * larger than SLIDING_RADIUS calls slide, toward SLIDE_RIGHT when the release is further right.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zendefen.common.PageOnTouchListener;

/**
 * 我的界面子Activity上注册滑动事件，实现滑动切换界面
 */
public class MyDownloadPageOnTouchListener extends PageOnTouchListener {

	public MyDownloadPageOnTouchListener(Activity context, Intent left,
			Intent right) {
		super(context, left, right);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: // 按住事件发生后执行代码的区域
			x1 = event.getRawX();

			break;
		case MotionEvent.ACTION_MOVE: // 移动事件发生后执行代码的区域
			break;
		case MotionEvent.ACTION_UP: // 松开事件发生后执行代码的区域
			// Example: down at 500, up at 200 gives 300; if that exceeds SLIDING_RADIUS, x2 < x1
			// selects SLIDE_LEFT.
			x2 = event.getRawX();
			// 超过滑动距离视为滑动
			if (Math.abs(x2 - x1) > SLIDING_RADIUS) {
				if (x2 > x1) {
					// 向右
					slide(SLIDE_RIGHT);
				} else {
					// 向左
					slide(SLIDE_LEFT);
				}
			}
			break;
		}
		return false;
	}

}
