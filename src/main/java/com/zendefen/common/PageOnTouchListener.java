/*
 * Turns a horizontal swipe on a view into a move to a neighbouring screen. onTouch records the raw
 * X position on press and on release. If the finger moved more than about 100dp, slide() finishes
 * the current activity and starts the left or right intent with a "user_opt" extra and a push
 * animation. Either intent may be null, in which case that direction does nothing.
 */
package com.zendefen.common;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import fenrinex.com.R;

/**
 * 适用于页面滑动切换事件
 */
public class PageOnTouchListener implements View.OnTouchListener {
	private static final String TAG = "PageOnTouchListener";
	/**
	 * The constructor overwrites this value with 100dp converted to pixels.
	 */
	protected double SLIDING_RADIUS = 0.001;// 滑动半径
	public final static int SLIDE_RIGHT = 1;// 向右滑动
	public final static int SLIDE_LEFT = 2;// 向左滑动
	protected double x1;
	protected double x2;

	private Activity context = null;
	private Intent left = null;
	private Intent right = null;

	public PageOnTouchListener(Activity context, Intent left, Intent right) {
		super();
		this.context = context;
		this.SLIDING_RADIUS = Function.convertDip2Px(context, 100);
		
		this.left = left;
		this.right = right;
	}

	/**
	 * 滑动<br/>
	 * 
	 */
	public void slide(int flag) {
		if (flag == SLIDE_LEFT) {
			// 跳转到上一个界面
			if (this.left != null) {
				// The current activity finishes before the next one starts, so the screen the user
				// swiped away from does not stay in the back stack.
				this.context.finish();
				// 页面切换时，添加说明是--滑动(slid_screen)方式
				left.putExtra("user_opt", "slid_screen");
				this.context.startActivity(left);
				this.context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}else if(flag == SLIDE_RIGHT) {
			// 跳转到下一个界面
			if (this.right != null) {
				this.context.finish();
				// 页面切换时，添加说明是--滑动(slid_screen)方式
				right.putExtra("user_opt", "slid_screen");
				this.context.startActivity(right);
				this.context.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: // 当屏幕检测到第一个触点按下之后就会触发到这个事件。
			x1 = event.getRawX(); // 手指按下时的坐标（X坐标）
			break;
		case MotionEvent.ACTION_UP: // 当触点松开时被触发。
			x2 = event.getRawX(); // 手指松开时刻的坐标，屏幕的左上角为坐标位置原点(0,0)
			// A move of the threshold or less counts as a tap and does nothing. A finger moving
			// right (x2 > x1) gives SLIDE_RIGHT, which opens the right intent.
			if (Math.abs(x2 - x1) > SLIDING_RADIUS){
				//实现向左或向右滑动的效果	
				if(x2 > x1){
					//向右滑动
					slide(SLIDE_RIGHT);
				}else {
					//向左滑动
					slide(SLIDE_LEFT);
				}
			}
			break;
		default:
			break;
		}
		//如果返回true,则无法点击控件，如果返回false,控件还是可以点击
		return false;
	}

}
