/*
 * Logs each progress report from the wrapped FileDownloader: the total size, the amount downloaded
 * so far and the integer percentage.
 */
package com.zendefen.common.cache;

import android.util.Log;

public class MusicDownloadProgressListener implements DownloadProgressListener {

	private final String TAG = "MusicDownloadProgressListener";
	
	private FileDownloader loader;

	public MusicDownloadProgressListener(FileDownloader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void onDownloadSize(int size) {
		Log.i(TAG,"文件大小："+loader.getFileSize());
		Log.i(TAG,"已下载："+size);
		// Integer percent, for example 512 * 100 / 2048 = 25.
		Log.i(TAG,"下载进度"+size*100/loader.getFileSize()+"%");
		//音乐下载不需要额外处理
	}
}
