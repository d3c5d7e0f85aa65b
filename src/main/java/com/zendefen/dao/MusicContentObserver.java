/*
 * Keeps PlayQueue in step with the stored playlist: on each change notification it starts a thread
 * that reloads playList(1) through MusicPlayListServiceImpl and passes it to
 * PlayQueue.setMusicList.
 */
package com.zendefen.dao;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.MusicPlayListServiceImpl;

import java.util.List;

/**
 * 播放列表监听器
 */
public class MusicContentObserver extends ContentObserver{

    private final String TAG = "MusicContentObserver";
    private Activity context;

    public MusicContentObserver(Activity context, Handler handler) {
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
        // The reload runs on its own thread, not the Handler's, so overlapping notifications can
        // set PlayQueue in either order.
        new Thread(){
            @Override
            public void run() {
                try {
                    Log.i(TAG,"收到数据库更新通知..");
                    // No size call comes before setMusicList here, so a null list is passed on as
                    // is.
                    List<Music> list = new MusicPlayListServiceImpl(context).playList(1);
                    PlayQueue.setMusicList(list);
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                }
            }
        }.start();

    }
}
