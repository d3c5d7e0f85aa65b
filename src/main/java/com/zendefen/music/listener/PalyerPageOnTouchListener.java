/*
 * Separates swipes from taps on the player page by comparing press and release raw X: a gap above
 * SLIDING_RADIUS slides toward the release side, while a shorter one is forwarded to the
 * SloganOnClickListener as a click on the touched view.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zendefen.common.PageOnTouchListener;

/**
 * 播放器界面滑动事件的监听器，如果点击了，则交给listener处理
 */
public class PalyerPageOnTouchListener extends PageOnTouchListener {
	SloganOnClickListener listener;

	public PalyerPageOnTouchListener(SloganOnClickListener listener,
			Activity context, Intent left, Intent right) {
		super(context, left, right);

		this.listener = listener;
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
			} else {
				// 处于点击区域
				listener.onClick(v);
			}
			break;
		}
		// Returning false lets the view keep handling the touch after this listener acts.
		return false;
	}

}
