/*
 * Holds one static music list for the whole process and tells a registered Handler whenever the
 * list is replaced.
 */
package com.zendefen.common.queue;

import android.os.Handler;

import com.zendefen.music.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**下载音乐集合，更新时通知已设置的 Handler
 *
 */
public class DownloadList {
	
	private static List<Music> list;

	public static List<Music> getList() {
		if (list == null) {
			list = new ArrayList<Music>();
		}
		return list;
	}

	public static void setList(List<Music> list) {
		DownloadList.list = list;
		// Only replacement notifies; changes made through getList() send nothing.
		if(handler!=null){
			handler.sendEmptyMessage(0);
		}
	}
	private static Handler handler;

	public static void setHandler(Handler h) {
		DownloadList.handler = h;
	}

	
	
}
