/*
 * Holds one app-wide static map from each Music to a play flag, so any screen can set, read, clear
 * and gather the flags without passing an instance around. Keys are matched through Music's equals
 * and hashCode.
 */
package com.zendefen.music.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 音乐播放状态选择集合</br>
 */
public class PlayStatusSelect
{
	private static Map<Music, Boolean> isPlay = new HashMap<Music, Boolean>();

	public static void clean()
	{
		isPlay.clear();
	}
	
	public static void put(Music key, Boolean value){
		isPlay.put(key, value);
	}
	
	public static boolean isPlay(Music key){
		// A key that was never put reads as false rather than failing.
		return isPlay.get(key) == null ? false : isPlay.get(key);
	}

	public static List<Music> getSelectMusic()
	{
		List<Music> list = new ArrayList<Music>();
		for (Map.Entry<Music, Boolean> entry : isPlay.entrySet())
		{
			boolean playing = entry.getValue();
			if (playing)
				list.add(entry.getKey());
		}
		return list;
	}
}
