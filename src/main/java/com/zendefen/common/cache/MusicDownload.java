/*
 * Downloads queued Music items one after another on a single background thread and reports to the
 * caller's Handler. Items are added with addQueue, and download then drains the queue until poll
 * returns null. For each item the network is checked, and if it fails a toast is posted on the UI
 * thread, but the download is still tried. The storage directory is created and FileDownloader
 * fetches the URL. Progress is forwarded as messages with what 1, and a failure as a message with
 * what -1.
 */
package com.zendefen.common.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zendefen.gkjy.common.FileManager;
import com.zendefen.gkjy.common.FileService;
import com.zendefen.gkjy.common.NetWorkUtil;
import com.zendefen.music.bean.Music;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MusicDownload {

	private final String TAG = "MusicDownload";

	/**
	 * 音乐列表队列
	 */
	private Queue<Music> urlQueue =new ConcurrentLinkedQueue <Music>();
	
	private Activity context;
	
	private Handler handler;
	
	/**
	 * Static, so it is shared by every instance and counts items begun across all of them; it is
	 * used only in the log line.
	 */
	static int startedCount = 0;
	public MusicDownload(Activity context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

	public void addQueue(List<Music> list){
		Log.i(TAG,"music list size:"+list.size());
		urlQueue.addAll(list);
		Log.i(TAG,"urlQueue list size:"+urlQueue.size());
	}
	
	public void download(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Items that addQueue adds while this thread runs are still picked up, as long as
				// the queue has not emptied first.
				Music m = urlQueue.poll();
				while(m != null){
					startedCount++;
					String url = m.getUrl();
					Log.i(TAG,"当前url:"+startedCount+url);
					
					//判断网络状态
					boolean isAvailability = NetWorkUtil.isAvailability(url);
					Log.i(TAG,"NetWorkUtil:"+isAvailability);
					if(!isAvailability){
						// The toast is shown on the UI thread. The download is still attempted
						// afterwards.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "手机网络异常", Toast.LENGTH_LONG).show();
							}
						});
					}
					//获得文件存储目录
					String path = FileManager.getPath(url);
					File dir = FileService.mkdirs(context,path);
					
					Log.i(TAG,"文件保存位置"+dir.getAbsolutePath()+dir.getName());
					FileDownloader loader = new FileDownloader(context,url,dir ,3);
					try {
						
						loader.download(new DownloadProgressListener() {
							
							@Override
							public void onDownloadSize(int size) {
								// The size is placed under the "size" key of the message's data
								// Bundle for the Handler to read.
								Message msg = new Message();
								msg.what = 1;//针对不同下载文件需要标识
								msg.getData().putInt("size",size);
								handler.sendMessage(msg);
							}
						});
						
					} catch (Exception e) {
						// A failed item only sends what -1, and the loop then moves on to the next
						// queued item.
						handler.obtainMessage(-1).sendToTarget();
					}
					m = urlQueue.poll();
					if(m == null){
						break;
					}
				}
			}
		}).start();
		
	}
}
