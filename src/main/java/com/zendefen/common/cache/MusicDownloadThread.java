/*
 * Runnable that drains the caller's Music queue and caches each track locally. A track is skipped
 * when its download flag is 1 and the file at its path exists. At the first unreachable URL the
 * whole run stops. Otherwise the track is downloaded through FileDownloader with a logging
 * listener, and its path and download flag 1 are stored through MusicDao.
 */
package com.zendefen.common.cache;

import android.content.Context;
import android.util.Log;

import com.zendefen.dao.MusicDao;
import com.zendefen.dao.MusicDaoImpl;
import com.zendefen.gkjy.common.FileManager;
import com.zendefen.gkjy.common.FileService;
import com.zendefen.gkjy.common.NetWorkUtil;
import com.zendefen.music.bean.Music;

import java.io.File;
import java.util.Queue;

public class MusicDownloadThread implements Runnable {

	private final String TAG = "MusicDownloadThread";
	
	private Queue<Music> musicQueue;
	
	private Context context;
	
	public MusicDownloadThread(Context context,Queue<Music> musicQueue) {
		super();
		this.context = context;
		this.musicQueue = musicQueue;
	}

	
	/**
	 * 通过url 获得文件名
	 * @param url
	 * @return
	 */
	private String getFileName(String url){
		// Keeps the text after the last '/', so "a/b/song.mp3" gives "song.mp3"; with no slash,
		// lastIndexOf returns -1 and the whole string is kept.
		return url.substring(url.lastIndexOf('/')+1);
	}
	/**
	 * 判断是否 已经缓存成功
	 * @param m
	 * @return
	 */
	private boolean alreadyCache(Music m){
		// Both conditions are needed: a record flagged 1 whose file was deleted gets downloaded
		// again.
		if(m != null && m.getDownload() == 1){
			File file = new File(m.getPath());
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void run() {
		Music m = musicQueue.poll();
		MusicDao dao = new MusicDaoImpl(context);
		while(m != null){
			dao.findById(m.getMusicId());
			if(alreadyCache(m)){
				//已经缓存
				m = musicQueue.poll();
				continue;
			}else{
				//未缓存
				String url = m.getUrl();
			
				//判断网络状态
				boolean isAvailability = NetWorkUtil.isAvailability(url);
				//如果网络不可以 就退出 下载
				if(!isAvailability){
					// Returning ends the run, and the unprocessed items remain in the queue.
					return;
				}
				//网络正常
				if(isAvailability){
					//获得文件存储目录
					String path = FileManager.getPath(url);
					File dir = FileService.mkdirs(context,path);
					Log.i(TAG,"文件保存位置"+dir.getAbsolutePath()+m.getName());
					FileDownloader loader = new FileDownloader(context,url,dir ,2);
					try {
						loader.download(new MusicDownloadProgressListener(loader));
						// The record is read again after the download: an existing row is updated,
						// otherwise m itself is saved as a new row.
						Music storedMusic = dao.findById(m.getMusicId());
						// The stored path is the directory's absolute path, a '/' and the last
						// segment of the URL.
						String filePath = new StringBuilder(dir.getAbsolutePath()).append("/").append(getFileName(m.getUrl())).toString();
						if(storedMusic != null){
							storedMusic.setPath(filePath);
							storedMusic.setDownload(1);
							dao.update(storedMusic);
						}else{
							m.setPath(filePath);
							m.setDownload(1);
							dao.save(m);
						}
					} catch (Exception e) {
						// On failure the record is left unchanged, so the track is not marked as
						// cached, and the loop continues.
						Log.e(TAG, e.getMessage(),e);
					}
				}
				m = musicQueue.poll();
			}
			if(m == null){
				break;
			}
		}
	}
}
