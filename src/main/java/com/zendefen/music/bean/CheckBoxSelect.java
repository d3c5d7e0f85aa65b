/*
 * Keeps one app-wide map from Music to a checked flag, shared by every caller through static
 * methods; a track with no entry reads as unchecked. Keys match by Music's equals and hashCode, as
 * in any HashMap.
 */
package com.zendefen.music.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckBoxSelect {

	private static Map<Music, Boolean> isSelected = new HashMap<Music, Boolean>();
	
	/**
	 * 保存当前音乐的状态，key为音乐对象，value表示音乐是否被选择
	 */
	public static void put(Music music, Boolean isChecked){
		isSelected.put(music, isChecked);
	}
	
	
	/**
	 * 获取当前音乐是否被选择
	 * @param music
	 * @return
	 */
	public static boolean get(Music music){
		return isSelected.get(music)==null?false:isSelected.get(music);
	}
	
	/**
	 * 获取所有被选择的音乐
	 * @return
	 */
	public static ArrayList<Music> getSelectMusic(){
		ArrayList<Music> list = new ArrayList<Music>();
		
		// The returned order follows HashMap iteration, not the order in which tracks were
		// checked.
		Iterator<?> it = isSelected.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Music, Boolean> entry = (Map.Entry<Music, Boolean>)it.next();
			boolean isChecked = entry.getValue();
			if(isChecked){
				list.add(entry.getKey());
			}
		}
		return list;
	}
	
	
	
	/**
	 * 删除所有被选择的音乐
	 * @param list
	 */
	public static void remove(List<Music> list){
		for (Music music : list) {
			isSelected.remove(music);
		}
	}
	/**
	 * 清空选择
	 */
	public static void clean(){
		isSelected.clear();
	}
	
	
	
}
