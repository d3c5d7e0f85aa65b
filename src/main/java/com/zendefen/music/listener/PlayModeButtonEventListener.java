/*
 * Cycles the play-mode button through random, single-track repeat and sequential play on each tap.
 * The current mode lives in the button's tag. Each step swaps the background image, shows a toast
 * and stores the new mode both in the tag and in the global PlayMode.
 */
package com.zendefen.music.listener;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zendefen.page.bean.PlayMode;

import fenrinex.com.R;

public class PlayModeButtonEventListener implements View.OnClickListener {
	private Activity context;
	public static final int RANDOM=0;//随机
	public static final int SINGLE=1;//单曲
	public static final int SEQUENCE=2;//顺序
	public PlayModeButtonEventListener(Activity context){
		this.context=context;
	}
	@Override
	public void onClick(View v) {
		Button btn=(Button)v;
		Integer status=getBtnStatus(btn);

		// An untagged button reads as RANDOM, so its first tap moves to SINGLE. A tag outside 0 to
		// 2 matches no branch and changes nothing.
		if(status==RANDOM){//原为随机：单曲循环
			btn.setBackgroundResource(R.drawable.danqu_play);
			status=SINGLE;
			Toast.makeText(this.context, "单曲循环", Toast.LENGTH_SHORT).show();
			setBtnStatus(btn,status);
		}else if(status==SINGLE){//原为单曲：顺序播放
			btn.setBackgroundResource(R.drawable.shunxu_play);
			status=SEQUENCE;
			Toast.makeText(this.context, "顺序播放", Toast.LENGTH_SHORT).show();
			setBtnStatus(btn,status);
		}else if(status==SEQUENCE){//原为顺序：随机播放
			btn.setBackgroundResource(R.drawable.suiji_play);
			status=RANDOM;
			Toast.makeText(this.context, "随机播放", Toast.LENGTH_SHORT).show();
			setBtnStatus(btn,status);
		}
		
	}
	private Integer getBtnStatus(Button btn) {
		 Integer status=(Integer) btn.getTag();
		 if(status==null){
			 status=RANDOM;
		 }
		return status;
	}
	private void setBtnStatus(Button btn, Integer status) {
		// The tag decides the next tap's step, while PlayMode carries the same value for code
		// outside this listener, so both must be written.
		PlayMode.setMode(status);
		btn.setTag(status);
	}
}
