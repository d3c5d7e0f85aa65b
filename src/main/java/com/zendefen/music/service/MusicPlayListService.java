/*
 * Declares the local playlist operations: queries by local or play flag, saving and updating Music
 * rows, marking rows downloaded or queued, and stepping through a loaded list with previous, next
 * and first.
 */
package com.zendefen.music.service;

import com.zendefen.music.bean.Music;

import java.util.List;

/**
 * 播放列表
 */
public interface MusicPlayListService {

	/**
	 * 按本地状态查询音乐
	 */
	public List<Music> query(int local);
	
	/**
	 * 播放列表  0未加入播放
	 */
	public List<Music> playList(int play);
	
	/**
	 * 添加音乐，已存在则更新
	 */ 
	void addMusic(Music music);
	
	/**
	 * 下载音乐
	 */
	void download(Music music);
	
	/**
	 * 批量下载
	 */
	void download(List<Music> music);
	
	/**
	 * 批量添加音乐列表为播放
	 */
	void addMusicList(List<Music> music);
	
	/**
	 * 获取整个播放列表
	 * @return
	 */
	List<Music> getMusicList();
	
	Music previous(Music m);
	
	Music next(Music m);
	
	Music first();
	
	void remove(List<Music> music);
	
	void addPlayList(List<Music> music);
	
	void addPlayQueue(Music music);
	
}
