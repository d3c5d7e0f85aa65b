/*
 * Holds one static play mode for the whole app, random by default, and uses it to pick the next
 * Music from PlayQueue. It also sets a mode button's background icon to match.
 */
package com.zendefen.page.bean;

import android.util.Log;
import android.widget.Button;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;

import java.util.Random;

import fenrinex.com.R;

public class PlayMode {
	private final static String TAG = "PlayMode"; 
	/**启动时默认随机播放**/
	private static int mode = PlayMode.RANDOM;
	
	public final static int RANDOM = 0;//随机播放
	public final static int SINGLE = 1;//单曲播放
	public final static int SEQUENCE = 2;//顺序播放
	
	public static int getMode() {
		return  mode;
	}

	/**
	 * Any int is accepted. An unknown value behaves like RANDOM in nextIndex but leaves the icon
	 * unchanged in setModeBtnIcon.
	 */
	public static void setMode(int mode) {
		PlayMode.mode = mode;
	}

	public static void setModeBtnIcon(Button playMode) {
		if(mode==PlayMode.RANDOM){
			playMode.setBackgroundResource(R.drawable.suiji_play);
		}else if(mode==PlayMode.SINGLE){
			playMode.setBackgroundResource(R.drawable.danqu_play);
		}else if(mode==PlayMode.SEQUENCE){
			playMode.setBackgroundResource(R.drawable.shunxu_play);
		}
	}


	/**
	 * RANDOM picks a uniform index in [0, size): a queue of 5 gives 0 to 4. Random.nextInt throws
	 * IllegalArgumentException when the queue is empty. SINGLE returns the current track again,
	 * and SEQUENCE lets the queue advance itself.
	 */
	public static Music nextIndex() {
		Music m;
		if(mode==PlayMode.RANDOM){
			Random r = new Random();
			int index = r.nextInt(PlayQueue.getMusicQueue().size());
			m = PlayQueue.getMusicQueue().getIndex(index);
		}else if(mode==PlayMode.SINGLE){
			m = PlayQueue.getMusicQueue().getCurrentMusic();
		}else if(mode==PlayMode.SEQUENCE){
			m = PlayQueue.getMusicQueue().nextIndex();
		}else{
			// Any unrecognised mode falls back to random choice and logs it.
			Random r = new Random();
			int index = r.nextInt(PlayQueue.getMusicQueue().size());
			m = PlayQueue.getMusicQueue().getIndex(index);
			Log.i(TAG, "没有设置播放模式");
		}
		
		return m;
	}
}
