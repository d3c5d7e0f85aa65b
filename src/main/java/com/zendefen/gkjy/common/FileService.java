/*
 * Creates path, with any parents, under the app's files directory and returns it whether or not it
 * already existed.
 */
package com.zendefen.gkjy.common;

import android.content.Context;

import java.io.File;

public class FileService {

	/**
	 * 在应用私有目录下建立 path 目录（含上级目录）并返回
	 */
	public static File mkdirs(Context context, String path) {
		File dir = new File(context.getFilesDir(), path);
		dir.mkdirs();
		return dir;
	}
}
