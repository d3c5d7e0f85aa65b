/*
 * Keeps a play button's state as an Integer tag on the button and picks its background image from
 * that state.
 */
package com.zendefen.music.bean;

import android.widget.Button;

import fenrinex.com.R;

/**
 * 播放按钮持有的数据
 *
 */
public class PlayButton {
	
	// 暂停状态
	public static final int PAUSE = 0;
	// 播放状态
	public static final int PLAY = 1;
	
	// 从按钮中取出播放控制标识
	public static Integer getBtnStatus(Button btn){
		// A button with no tag counts as PLAY.
		Integer status = (Integer)btn.getTag();		// 表示初始默认为播放状态
		if(null == status){
			status = PLAY;
		}
		return status;
	}
	
	// 设置状态图标
	public static void setBtnIcon(Button btn, int status){
		// PLAY shows the pause image and PAUSE shows the play image; any other value leaves the
		// background as it was.
		if(status == PLAY){
			btn.setBackgroundResource(R.drawable.playing_pause);
		}else if(status == PAUSE){
			btn.setBackgroundResource(R.drawable.playing_play);
		}
	}
	
	// 设置状态标识
	public static void setBtnTag(Button btn, Integer status){
		btn.setTag(status);
	}
}
