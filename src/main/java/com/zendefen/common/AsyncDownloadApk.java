/*
 * Downloads the URL given as the first execute argument into the app's files directory and reports
 * progress to the caller's Handler. fileLength is static and is set from the Content-Length header
 * before any bytes are read. A handler can therefore sum the per-chunk counts against it; it is -1
 * when the server sends no length.
 */
package com.zendefen.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本 apk 到本应用 files 目录的 gkjy.apk（其他应用不能替换，安装器可读；SoftwareUpgradeActivity.installApk 打开的位置）。
 * 每读一块发 what=2（arg1 为本块字节数），下载完成发 what=3。
 */
public class AsyncDownloadApk extends AsyncTask<String, Void, Void> {

	private static final String TAG = "AsyncDownloadApk";

	/**
	 * 文件总大小
	 */
	public static int fileLength;

	private Context context;

	private Handler handler;

	public AsyncDownloadApk(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Void doInBackground(String... params) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			fileLength = conn.getContentLength();
			in = conn.getInputStream();
			// Opening without append mode replaces any earlier gkjy.apk from the start.
			out = context.openFileOutput("gkjy.apk", Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				handler.sendMessage(handler.obtainMessage(2, len, 0));
			}
			out.flush();
			// Sent only after the whole stream has been written and flushed.
			handler.sendEmptyMessage(3);
		} catch (Exception e) {
			// Any failure, including a read that breaks midway, is only logged, and the handler
			// then gets no what=3 message.
			Log.e(TAG, e.getMessage(), e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return null;
	}
}
