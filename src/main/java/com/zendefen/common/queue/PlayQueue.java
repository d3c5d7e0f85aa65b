/*
 * Holds one process-wide MusicQueue, created empty on first use, and forwards adds and removals to
 * it; setMusicList replaces it outright.
 */
package com.zendefen.common.queue;

import com.zendefen.music.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {
	private final static String TAG = "PlayQueue";
	private static MusicQueue musicQueue = null;
	public static MusicQueue getMusicQueue() {
		if(musicQueue == null){
			musicQueue = new MusicQueue(new ArrayList<Music>());
		}
		return musicQueue;
	}
	public static void addFront(List<Music> list) {
		getMusicQueue().addFront(list);
	}
	public static void addFront(Music music) {
		getMusicQueue().addFront(music);
	}
	public static void remove(Music music){
		getMusicQueue().remove(music);
	}
	public static void remove(List<Music> list){
		getMusicQueue().remove(list);
	}
	public static void setMusicList(List<Music> list) {
		// The new queue starts with its cursor at 0, so the old queue's position is lost.
		musicQueue = new MusicQueue(list);
	}
}
