/*
 * Receives player broadcasts and forwards them to the SeekBarPlayUI given at construction, picking
 * the UI method by the "opt" extra: SEEK_BAR updates the progress and time text, rep_play_status
 * passes the status string, and PLAYING passes the current Music.
 */
package com.zendefen.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendefen.music.bean.Music;

/*
 * 音乐播放状态接收（进度条、播放状态、当前播放音乐）
 */
public class MusicPlayReceiver extends BroadcastReceiver{
	
	private static final String TAG = "MusicPlayReceiver";
	
	private SeekBarPlayUI context = null;
	
	public MusicPlayReceiver(SeekBarPlayUI context){
		this.context = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// A null UI turns every broadcast into a no-op instead of a NullPointerException.
		if(this.context != null){
			String opt = intent.getStringExtra("opt");
			
			if("SEEK_BAR".equals(opt)){
				// A missing progress extra falls back to 0, moving the bar to the start.
				int progress = intent.getIntExtra("progress", 0);
				String playTime = intent.getStringExtra("play_time");
				setProgress(progress);
				setPlayTime(playTime);
			}else if("rep_play_status".equals(opt)){
				String result = intent.getStringExtra("result");
				getPlayStatus(result);
			}else if("PLAYING".equals(opt)){
				Music m = intent.getParcelableExtra("music");
				setPlaying(m);
			}
		}
	}
	
	private void setPlaying(Music m){
		this.context.setPlaying(m);
	}
	
	private void getPlayStatus(String status){
		this.context.getPlayStatus(status);
	}

	private void setProgress(int progress){
		this.context.setSeekBar(progress);
	}
	private void setPlayTime(String time){
		this.context.setPlayTime(time);
	}
}
