/*
 * Holds one shared set of player values, reached through instance(): the MusicQueue, progress,
 * seek bar maximum, total time text and track name.
 */
package com.zendefen.music.bean;

import com.zendefen.common.queue.MusicQueue;

public class PlayDataCache {
	private MusicQueue mq;
	private int progress;
	private int seekBarMax;
	private String totalTime;
	private String musicName;
	
	public MusicQueue getMuiscQueue(){
		return mq;
	}
	
	
	public void setMuiscQueue(MusicQueue queue){
		this.mq = queue;
	}
	
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getSeekBarMax() {
		return seekBarMax;
	}
	public void setSeekBarMax(int seekBarMax) {
		this.seekBarMax = seekBarMax;
	}
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	
	public String getMusicName() {
		return musicName;
	}
	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}
	
	private static PlayDataCache data;
	private PlayDataCache(){
		
	}
	
	/**
	 * Created on the first call and reused after that; the private constructor stops callers from
	 * making another. Values start as zero for the ints and null for the rest until they are set.
	 */
	public static PlayDataCache instance(){
		if(data == null){
			data = new PlayDataCache();
		}
		return data;
	}
	
	
	
}
