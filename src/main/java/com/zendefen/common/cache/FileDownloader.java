/*
 * Downloads a URL with several threads into saveDir, under the URL's last path segment. download
 * first asks the server for the length and pre-sizes the file. It then gives each thread a
 * contiguous byte range, which the thread fetches with an HTTP Range request and writes at its own
 * offset. All threads report progress through the synchronized append, which adds to one shared
 * total. download blocks until every thread has ended and then rethrows a recorded failure.
 */
package com.zendefen.common.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载：先取文件大小，再按线程数分段（HTTP Range）写入 saveDir/<url 最后一段>。
 * download 在全部下载完成后才返回。
 */
public class FileDownloader {

	private static final String TAG = "FileDownloader";

	private String downloadUrl;
	private File saveFile;
	private int threadNum;
	private int fileSize = 0;
	private int downloadSize = 0;
	private Exception error;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		this.saveFile = new File(saveDir, fileName);
	}

	/**
	 * 文件大小，download 开始后有效
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 开始下载，返回已下载字节数
	 */
	public int download(final DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("server no response: " + downloadUrl);
		}
		fileSize = conn.getContentLength();
		conn.disconnect();
		if (fileSize <= 0) {
			throw new IOException("unknown file size: " + downloadUrl);
		}
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		// Sizing the file first lets each thread seek straight to its own offset, whether or not
		// earlier ranges are written yet.
		raf.setLength(fileSize);
		raf.close();

		// Ceiling division: 10 bytes over 3 threads gives blocks of 4, so the ranges are 0-3, 4-7
		// and 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final int start = i * block;
			final int end = Math.min(start + block, fileSize) - 1;
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					// Skips empty ranges when threads outnumber bytes: 2 bytes over 3 threads
					// gives block 1, and the third thread gets start 2, end 1.
					if (start <= end) {
						downloadPart(start, end, listener);
					}
				}
			});
			threads[i].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		// If several threads failed, the exception thrown is whichever was stored last, and the
		// file may be only partly written.
		if (error != null) {
			throw error;
		}
		Log.i(TAG, "下载完成：" + saveFile.getAbsolutePath());
		return downloadSize;
	}

	/**
	 * 下载 [start, end] 这一段
	 */
	private void downloadPart(int start, int end, DownloadProgressListener listener) {
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			// A plain 200 reply means the range was ignored, and the whole body would be written
			// at this offset, so it counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("range not supported: " + downloadUrl);
			}
			in = conn.getInputStream();
			raf = new RandomAccessFile(saveFile, "rw");
			raf.seek(start);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				append(len, listener);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			error = e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	private synchronized void append(int size, DownloadProgressListener listener) {
		downloadSize += size;
		// The listener is called on a worker thread while this object's lock is held.
		listener.onDownloadSize(downloadSize);
	}
}
