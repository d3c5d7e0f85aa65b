/*
 * Keeps the play and download state of Music rows in MusicDao, creating a new MusicDaoImpl for
 * each operation. Methods look a row up by music id, then either save the given Music or update
 * the stored one. They set the play flag to 1 or 0, the local flag to 1, or an enqueue time in
 * milliseconds. getMusicList caches the full table in list, and previous, next and first navigate
 * only that cached copy, so they return null until getMusicList has been called.
 */
package com.zendefen.music.service;

import android.content.Context;
import android.net.Uri;

import com.zendefen.dao.MusicDao;
import com.zendefen.dao.MusicDaoImpl;
import com.zendefen.music.bean.Music;

import java.util.Date;
import java.util.List;

/**
 * 播放列表
 */
public class MusicPlayListServiceImpl implements MusicPlayListService {

	private List<Music> list;
	private Context context;
	
	public MusicPlayListServiceImpl(Context context){
		this.context = context;
	}
	
	public List<Music> query(int local) {
		MusicDao dao = new MusicDaoImpl(context);
		return dao.queryByLocal(local);
	}

	public List<Music> playList(int play) {
		MusicDao dao = new MusicDaoImpl(context);
		return dao.playList(play);
	}

	@Override
	public void addMusic(Music music) {

		MusicDao dao = new MusicDaoImpl(context);
		
		Music m = dao.findById(music.getMusicId());
		if(m==null){
			dao.save(music);
		}else{
			dao.update(music);
		}
	}

	@Override
	public void download(Music music) {

		MusicDao dao = new MusicDaoImpl(context);
		
		// An existing row keeps its stored fields and only gets local set to 1. The passed Music
		// is saved only when no row has its id.
		Music m = dao.findById(music.getMusicId());//-----这里单个下载
		if(m==null){
			music.setLocal(1);
			dao.save(music);
		}else{
			m.setLocal(1);
			dao.update(m);
		}
	}

	@Override
	public void download(List<Music> list) {
		
		for(Music m:list){
			download(m);
		}
	}
	
	public void addMusicList(List<Music> list){
		
		for(Music m:list){
			m.setPlay(1);
			addMusic(m);
		}
	}
	
	/**
	 * 获取整个播放列表
	 * @return
	 */
	public List<Music> getMusicList(){
		
		MusicDao dao = new MusicDaoImpl(context);
		list=dao.loadAll();
		return list;
	}
	
	private int getIndex(Music m){
		if(list!=null){
			int size=list.size();
			for(int i=0;i<size;i++){
				// Matching uses Music.equals, so an object not equal to any cached entry yields
				// -1, and previous or next then return null.
				if(m.equals(list.get(i))){
					return i;
				}
			}
		}else{
			return -1;
		}
		return -1;
	}
	
	public Music previous(Music m){
		int i=getIndex(m);
		if(i==-1){
			return null;
		}else{
			if(i-1>=0){
				return list.get(i-1);
			}else{
				return m;
			}
		}
	}
	
	public Music next(Music m){
		int i=getIndex(m);
		if(i==-1){
			return null;
		}else{
			// At either end the given music is returned. With cached [A, B, C], next(C) gives C,
			// previous(A) gives A and next(A) gives B.
			if(i+1<list.size()){
				return list.get(i+1);
			}else{
				return m;
			}
		}
	}
	
	public Music first(){
		return list==null||list.isEmpty()?null:list.get(0);
	}

	@Override
	public void remove(List<Music> list) {
		
		MusicDao dao = new MusicDaoImpl(context);
		for(Music m:list){
			// Removing from the playlist only clears the play flag, and the row itself stays in
			// the store.
			m.setPlay(0);
			dao.update(m);
		}
	}

	@Override
	public void addPlayList(List<Music> list) {
		
		if(list!=null){
			//新增或更新
			for(Music m:list){
				
				MusicDao dao = new MusicDaoImpl(context);
				Music music=dao.findById(m.getMusicId());
				
				if(music==null){
					m.setPlay(1);
					m.setEnqueueTime(new Date().getTime());
					dao.save(m);
				}else{
					music.setPlay(1);
					music.setEnqueueTime(new Date().getTime());
					dao.update(music);
				}
			}
		}
	}

	@Override
	public void addPlayQueue(Music m) {
		
		MusicDao dao = new MusicDaoImpl(context);
		Music music=dao.findById(m.getMusicId());
		
		if(music==null){
			m.setPlay(1);
			m.setEnqueueTime(new Date().getTime());
			dao.save(m);
		}else{
			music.setPlay(1);
			music.setEnqueueTime(new Date().getTime());
			dao.update(music);
		}
		
		// Unlike addPlayList, queuing one song notifies content observers of the music URI after
		// the save or update.
		context.getContentResolver().notifyChange(Uri.parse("content://www.gkjyw.cn/music"),null);
	}
}
