/*
 * Callback that a downloader calls with the amount downloaded so far.
 */
package com.zendefen.common.cache;

/**
 * 下载进度监听器
 *
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);// size下载大小
}
