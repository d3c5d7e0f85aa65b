/*
 * Runs music-list changes off the calling thread. Each public method starts a new Thread that
 * builds a MusicPlayListServiceImpl from the activity and makes one service call; all but
 * downloadMusic first check for a null or empty list and show a toast. After the download and
 * playlist writes, a content URI is notified so that observers registered on it are told. The
 * remove path instead returns the reloaded playlist as data. Every outcome, success or failure,
 * goes to the listener's onSuccess on the new thread, with failures carrying code -120.
 */
package com.zendefen.dao;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zendefen.music.bean.Music;
import com.zendefen.music.service.MusicPlayListService;
import com.zendefen.music.service.MusicPlayListServiceImpl;

import java.util.List;

public class AsyncMusicInsertTask{
    private static final String TAG = "AsyncMusicInsertTask";
    /**
     * Toast.makeText runs before the thread starts, so this must be called on a thread with a
     * Looper, normally the UI thread.
     */
    public static void downloadMusicList(final Activity context, final List<Music> list, final DataBaseSyncListener listener) {
        // A null or empty list only shows a toast; no thread starts and the listener is never
        // called.
        if(list == null || list.size()==0){
            Toast.makeText(context,"请勾选音乐",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context,"开始下载",Toast.LENGTH_SHORT).show();
            new Thread(){
                // Each thread owns a fresh DataResponse; its code is set only in the catch, so
                // success leaves the initial code in place.
                DataResponse returnObject = new DataResponse();
                @Override
                public void run() {
                    try {
                        // The service is built inside the thread so that its work runs off the
                        // calling thread.
                        MusicPlayListService service = new MusicPlayListServiceImpl(context);
                        service.download(list);
                        //发布通知
                        Uri uri = Uri.parse("content://www.gkjyw.cn/down");
                        // Notified only after download returns, so observers reload once the write
                        // has finished; an exception skips the notification.
                        context.getContentResolver().notifyChange(uri,null);
                        returnObject.setMessage("保存音乐列表成功");
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    } catch (Exception e) {
                        Log.e(TAG,e.getMessage(),e);
                        // Failure also reaches onSuccess, with code -120, so listeners must check
                        // the code to tell the outcomes apart.
                        returnObject.setCode(-120);
                        returnObject.setMessage("保存音乐列表失败");
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Same shape as downloadMusicList, but it calls addPlayList and notifies the music URI instead
     * of the download URI.
     */
    public static void addPlayList(final Activity context, final List<Music> list, final DataBaseSyncListener listener) {

        if(list == null || list.size()==0){
            Toast.makeText(context,"请勾选音乐",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context,"添加到播放列表",Toast.LENGTH_SHORT).show();
            new Thread(){
                DataResponse returnObject = new DataResponse();
                @Override
                public void run() {
                    try {
                        MusicPlayListService service = new MusicPlayListServiceImpl(context);
                        service.addPlayList(list);
                        // The message is set before notifyChange, so if the notification throws,
                        // the catch overwrites it with the failure message and code -120.
                        returnObject.setMessage("添加到播放列表成功");
                        //发布通知
                        Uri uri = Uri.parse("content://www.gkjyw.cn/music");
                        context.getContentResolver().notifyChange(uri,null);
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    } catch (Exception e) {
                        Log.e(TAG,e.getMessage(),e);
                        returnObject.setCode(-120);
                        returnObject.setMessage("添加到播放列表失败");
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 下载
     * @param listener
     */
    public static void downloadMusic(final Activity context, final Music m, final DataBaseSyncListener listener) {
        // Shows no toast and has no input check: the thread always starts, and a null Music goes
        // straight to download; this also means no Looper is needed on the calling thread.
        new Thread(){
            DataResponse returnObject = new DataResponse();
            @Override
            public void run() {
                try {
                    MusicPlayListService service = new MusicPlayListServiceImpl(context);
                    service.download(m) ;
                    //发布通知
                    Uri uri = Uri.parse("content://www.gkjyw.cn/down");
                    context.getContentResolver().notifyChange(uri,null);
                    returnObject.setMessage("保存音乐成功");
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
     * Same flow as addPlayList but calls addMusicList; it notifies the same music URI, so the same
     * observers are told.
     */
    public static void addMusicPlayList(final Activity context, final List<Music> list, final DataBaseSyncListener listener) {
        if(list == null || list.size()==0){
            Toast.makeText(context,"请勾选音乐",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context,"加入播放列表",Toast.LENGTH_SHORT).show();
            new Thread(){
                DataResponse returnObject = new DataResponse();
                @Override
                public void run() {
                    try {
                        MusicPlayListService service = new MusicPlayListServiceImpl(context);
                        service.addMusicList(list);
                        returnObject.setMessage("保存音乐列表成功");
                        //发布通知
                        Uri uri = Uri.parse("content://www.gkjyw.cn/music");
                        context.getContentResolver().notifyChange(uri,null);
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    } catch (Exception e) {
                        Log.e(TAG,e.getMessage(),e);
                        returnObject.setCode(-120);
                        returnObject.setMessage("保存音乐列表失败");
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 移除播放列表
     * @param context
     * @param listener
     */
    public static void remove(final Activity context, final List<Music> list, final DataBaseSyncListener listener) {
        // After removing, this path sends no URI notification itself; instead the listener gets
        // the reloaded playlist as data.
        if(list == null || list.size()==0){
            Toast.makeText(context,"请勾选音乐",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context,"从列表中移除",Toast.LENGTH_SHORT).show();
            new Thread(){
                DataResponse returnObject = new DataResponse();
                @Override
                public void run() {
                    try {
                        MusicPlayListService service = new MusicPlayListServiceImpl(context);
                        service.remove(list);
                        // Reloaded only after remove returns, so the data reflects the list as it
                        // stands after the removal.
                        returnObject.setData(service.playList(1));
                        returnObject.setMessage("移除音乐成功");
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    } catch (Exception e) {
                        Log.e(TAG,e.getMessage(),e);
                        returnObject.setCode(-120);
                        returnObject.setMessage("移除音乐失败");
                        if(listener != null){
                            listener.onSuccess(returnObject);
                        }
                    }
                }
            }.start();
        }
    }
}
