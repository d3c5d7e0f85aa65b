/*
 * Opens an output stream for a file at Contants.CONFIG_DIR plus the name under the cache
 * directory, creating parent directories first; an existing file is truncated.
 */
package com.zendefen.madaptor.common;

import android.content.Context;

import com.zendefen.gkjy.common.MAdaptorException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 配置文件缓存
 */
public class FileCacheManager {

	/**
	 * 打开或创建缓存文件，返回其输出流，由调用者关闭
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return 输出流
	 * @throws MAdaptorException
	 *             文件无法创建
	 */
	public static OutputStream wirteCacheFile(Context context, String fileName)
			throws MAdaptorException {
		File file = new File(context.getCacheDir(), Contants.CONFIG_DIR + fileName);
		// Parents are made first because FileOutputStream does not create missing directories and
		// throws FileNotFoundException.
		file.getParentFile().mkdirs();
		try {
			return new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			throw new MAdaptorException("缓存文件创建失败", e);
		}
	}
}
