/*
 * Loads music lists on background threads and hands them to a DataBaseSyncListener. Each method
 * starts a new Thread, builds a MusicPlayListServiceImpl from the activity, stores one query
 * result as data in a fresh DataResponse and calls onSuccess from that thread. Failures are logged
 * and also reach onSuccess, with code -120 and no data set. No toasts are shown, so callers need
 * no Looper, but listeners that touch views must move the result to the UI thread themselves.
 */
package com.zendefen.dao;

import android.app.Activity;
import android.util.Log;

import com.zendefen.music.bean.Music;
import com.zendefen.music.service.MusicPlayListService;
import com.zendefen.music.service.MusicPlayListServiceImpl;

import java.util.List;

public class AsyncQueryMusicTask {
    /**
     * This log tag is not the class name, so search the logs under this tag.
     */
    private static final String TAG = "AsyncDataBaseTask";
    /**
     * The data is the result of query(1), the same call DownloadContentObserver uses to refresh
     * DownloadList.
     */
    public static void myDownload(final Activity context, final DataBaseSyncListener listener) {
        new Thread(){
            DataResponse returnObject = new DataResponse();
            @Override
            public void run() {
                try {
                    MusicPlayListService service = new MusicPlayListServiceImpl(context);
                    returnObject.setData(service.query(1));
                    returnObject.setMessage("查询音乐成功");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                    returnObject.setCode(-120);
                    returnObject.setMessage("保存音乐失败");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                }
            }
        }.start();
    }

    /**
     * 页面上音乐列表
     * @param listener
     */
    public static void queryAll(final Activity context, final DataBaseSyncListener listener) {
        // The data is whatever getMusicList returns, with no paging arguments.
        new Thread(){
            DataResponse returnObject = new DataResponse();
            @Override
            public void run() {
                try {
                    MusicPlayListService service = new MusicPlayListServiceImpl(context);
                    returnObject.setData(service.getMusicList());
                    returnObject.setMessage("查询音乐成功");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                    returnObject.setCode(-120);
                    returnObject.setMessage("保存音乐失败");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                }
            }
        }.start();
    }

    /**
     * 从playlist表中取全部音乐
     * @param listener
     */
    public static void playList(final Activity context, final DataBaseSyncListener listener) {
        // Reads with playList(1), the same call MusicContentObserver uses to fill PlayQueue, so
        // both see the same list.
        new Thread(){
            DataResponse returnObject = new DataResponse();
            @Override
            public void run() {
                try {
                    MusicPlayListService service = new MusicPlayListServiceImpl(context);
                    returnObject.setData(service.playList(1));
                    returnObject.setMessage("查询音乐成功");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                    returnObject.setCode(-120);
                    returnObject.setMessage("保存音乐失败");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                }
            }
        }.start();
    }


    /**
     * This overload first adds the given list with addPlayList, then reloads playList(1), so one
     * callback delivers the list after the add. Unlike AsyncMusicInsertTask.addPlayList, it shows
     * no toast, makes no empty check and sends no content-URI notification.
     */
    public static void playList(final Activity context, final List<Music> list, final DataBaseSyncListener listener) {
        new Thread(){
            DataResponse returnObject = new DataResponse();
            @Override
            public void run() {
                try {
                    MusicPlayListService service = new MusicPlayListServiceImpl(context);
                    service.addPlayList(list);
                    returnObject.setData(service.playList(1));
                    returnObject.setMessage("查询音乐成功");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage(),e);
                    returnObject.setCode(-120);
                    returnObject.setMessage("保存音乐失败");
                    if(listener != null){
                        listener.onSuccess(returnObject);
                    }
                }
            }
        }.start();
    }
}
