/*
 * Tells a swipe from a tap on the category page: raw X is saved on press and compared on release;
 * moves beyond SLIDING_RADIUS slide that way, shorter ones attach the item click listener to the
 * grid.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.zendefen.common.PageOnTouchListener;

public class MusicCategoryPageOnTouchListener extends PageOnTouchListener {
	private GridView gvMusicType;
	private MusicCategoryOnItemClickListener listener;

	public MusicCategoryPageOnTouchListener(GridView gvMusicType,
			MusicCategoryOnItemClickListener listener, Activity context,
			Intent left, Intent right) {
		super(context, left, right);
		this.gvMusicType = gvMusicType;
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
			// Example: down at 100, up at 400 gives 300; if that exceeds SLIDING_RADIUS, x2 > x1
			// selects SLIDE_RIGHT.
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
				gvMusicType.setOnItemClickListener(listener);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
