/*
 * Refreshes the shared DownloadList when a watched content URI changes: onChange starts a thread
 * that reloads query(1) through MusicPlayListServiceImpl and stores the result with
 * DownloadList.setList.
 */
package com.zendefen.dao;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.zendefen.common.queue.DownloadList;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.MusicPlayListServiceImpl;

import java.util.List;

/**
 * 下载列表监听器
 */
public class DownloadContentObserver extends ContentObserver{

    /**
     * Shares its log tag with MusicContentObserver, so log lines from both carry the same tag.
     */
    private final String TAG = "MusicContentObserver";
    private Activity context;

    public DownloadContentObserver(Activity context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Each change starts its own thread rather than using the Handler's thread, so two close
        // changes may finish in either order.
        new Thread(){
            @Override
            public void run() {
                try {
                    Log.i(TAG,"音乐下载收到数据库更新通知..");
                    List<Music> list = new MusicPlayListServiceImpl(context).query(1);
                    // A null list throws here and is only logged, leaving DownloadList unchanged.
                    Log.i(TAG,""+list.size());
                    DownloadList.setList(list);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
            }
        }.start();

    }
}
