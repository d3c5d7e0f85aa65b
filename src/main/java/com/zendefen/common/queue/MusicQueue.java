/*
 * Keeps the play queue as a map from music id to Music, plus an array of ids in play order and a
 * cursor index into that array. init sorts a list, numbers each Music with its position and fills
 * both structures. The addFront methods stamp an enqueue time, collect the new items with the
 * current ones and re-run init, so the final order comes from Music's sort order, and they reset
 * the cursor. Removal drops ids from the map and filters the array without re-sorting. Reads take
 * the cursor modulo the array length, so moving forward cycles through the queue.
 */
package com.zendefen.common.queue;

import com.zendefen.music.bean.Music;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**音乐播放队列
 *
 */
public class MusicQueue{
	private Map<String,Music> datas;
	/**
	 * Ids in the order init sorted them; datas holds the Music for each.
	 */
	private String[] keys;
	/**
	 * May grow past keys.length, because reads take it modulo the length: with 3 ids, index 4
	 * reads keys[1].
	 */
	private int index = 0;
	public MusicQueue(List<Music> list){
		keys = new String[0];
		datas = new HashMap<String,Music>();
		init(list);
	}
	public List<Music> getList(){
		List<Music> list = new ArrayList<Music>();
		list.addAll(datas.values());
		Collections.sort(list);
		return list;
	}
	private void init(List<Music> list){
		// Sorts the caller's list in place; duplicate ids keep only the last Music in the map but
		// still take two array slots.
		Collections.sort(list);
		int len = list.size();
		keys = new String[len];
		for (int i = 0; i < len; i++) {
			Music m = list.get(i);
			keys[i]= m.getMusicId(); 
			m.setIndex(i);
			datas.put(keys[i], m);
		}
	}
	/**向前添加音乐
	 */
	public void addFront (Music m){
		// After the reset, the current music is whatever sorts first.
		index = 0;
		List<Music> temp = new ArrayList<Music>();
		m.setEnqueueTime(new Date().getTime());
		temp.add(m);
		int len = keys.length;
		for (int i = 0; i < len; i++) {
			temp.add(datas.get(keys[i]));
		}
		init(temp);
	}
	public void addFront(List<Music> list){
		index = 0;
		List<Music> temp = new ArrayList<Music>();
		for(Music m:list){
			m.setEnqueueTime(new Date().getTime());
		}
		temp.addAll(list);
		int len = keys.length;
		for (int i = 0; i < len; i++) {
			temp.add(datas.get(keys[i]));
		}
		init(temp);
	}
	public void remove(Music music){
		datas.remove(music.getMusicId());
		build(datas);
	}
	private void build(Map<String, Music> remaining) {
		// Keeps the play order that init gave, and the cursor on the current music.
		Music current = getCurrentMusic();
		// retainAll keeps the array's existing order.
		Collection<String> c = remaining.keySet();
		List<String> list = new ArrayList<String>();
		list.addAll(Arrays.asList(keys));
		list.retainAll(c);
		keys = new String[list.size()];
		list.toArray(keys);
		// With ids [a,b,c] and the cursor on b, removing a finds b again and moves the cursor to
		// 0; removing b leaves current null, so the cursor stays at 1 and now lands on c.
		if (current != null) {
			setCurrentMusic(current);
		}
	}
	public void remove(List<Music>list){
		for(Music m:list){
			datas.remove(m.getMusicId());
		}
		build(datas);
	}
	/**获取当前音乐
	 */
	public Music getCurrentMusic(){
		// An empty queue also clears the map, dropping any entries left there.
		if(keys.length == 0){
			datas.clear();
			return null;
		}
		int i = index % keys.length;
		return datas.get(keys[i]);
	}
	public Music nextIndex(){
		if(keys.length == 0){
			datas.clear();
			return null;
		}
		index++;
		return getCurrentMusic();
	}
	public Music previousIndex() {
		if(keys.length == 0){
			datas.clear();
			return null;
		}
		index--;
		if (index < 0) {
			// Wraps from 0 to the last id; going forward wraps through the modulo read instead.
			index = keys.length - 1;
		}
		return getCurrentMusic();
	}

	public int size(){
		return keys.length;
	}
	public void setCurrentMusic(Music m) {
		// An unknown id leaves the cursor unchanged.
		String key = m.getMusicId();
		for (int i = 0; i < keys.length; i++) {
			if(key.equals(keys[i])){
				index = i;
				break;
			}
		}
	}
	/**
	 * Same modulo lookup as getCurrentMusic for any index; index must be non-negative, since a
	 * negative remainder such as -1 % 3 = -1 is not a valid array index.
	 */
	public Music getIndex(int index){
		if(keys.length == 0){
			datas.clear();
			return null;
		}
		int i = index % keys.length;
		return datas.get(keys[i]);
	}
}
