/*
 * Reads, writes and deletes text and JSON files in the app's private files directory. It also
 * derives local directory paths from URLs and downloads images into the img subdirectory. Reads
 * and downloads log failures and return null instead of throwing, and writes only log. Each opened
 * file or network stream is closed through close, which also only logs.
 */
package com.zendefen.gkjy.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * 本地文件：json 缓存（应用私有目录）、图片目录、按 url 存放的下载目录
 */
public class FileManager {

	private static final String TAG = "FileManager";

	/**
	 * 读取 json 文件，文件不存在或内容不是 json 时返回 null
	 */
	public static JSONObject readJson(Context context, String fileName) {
		String text = readString(context, fileName);
		// Null covers both a missing file and a read error, so readJson cannot tell them apart.
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 读取文本文件，文件不存在时返回 null
	 */
	public static String readString(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The whole content is decoded at once, so a multi-byte character split across two
			// buffer reads stays intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			close(in);
		}
	}

	public static void writeJson(Context context, String fileName, JSONObject json) {
		OutputStream out = null;
		try {
			// Opening this stream replaces any existing file of that name.
			out = new FileOutputStream(new File(context.getFilesDir(), fileName));
			out.write(json.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			close(out);
		}
	}

	public static void deleteJson(Context context, String fileName) {
		// The delete result is not checked, so deleting a missing file has no effect.
		new File(context.getFilesDir(), fileName).delete();
	}

	/**
	 * url 对应文件的本地存放目录（相对路径，与 url 的目录部分相同），交给 FileService.mkdirs 建立
	 */
	public static String getPath(String url) {
		String path = Uri.parse(url).getPath();
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/**
	 * 图片目录，不存在则创建
	 */
	public static File getImgDir(Context context) {
		File dir = new File(context.getFilesDir(), "img");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 同步下载图片到图片目录，文件名取 url 最后一段；返回本地路径，失败返回 null
	 */
	public static String downloadImageFromUrl(Context context, String url) {
		// Two URLs with the same last segment share one file, and the later download overwrites
		// the earlier.
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		File file = new File(getImgDir(context), fileName);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
