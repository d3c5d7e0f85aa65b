/*
 * Shows the user's collected songs in a list and wires the footer batch play, download, collect
 * and buy buttons. On first display it reads the list stored through MyCollectJsonFile. Only when
 * that list is empty does it ask the collection service, whose listener reports back through the
 * handler. Message 0 parses the "respData" JSON string into musicList and puts a fresh adapter on
 * the list view. refresh clears the stored list and requests the server data again on a worker
 * thread.
 */
package com.zendefen.page.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.FooterButtonUtil;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.music.adapter.MyCollectAdapter;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.MyCollectJsonFile;
import com.zendefen.music.listener.BatchBuyButtonOnclickListener;
import com.zendefen.music.listener.BatchCollectButtonOnclickListener;
import com.zendefen.music.listener.BatchDownloadButtonOnclickListener;
import com.zendefen.music.listener.BatchPlayButtonOnclickListener;
import com.zendefen.music.listener.ServiceMyCollectionMusicSyncListener;
import com.zendefen.music.service.MyCollectionMusicService;
import com.zendefen.music.service.MyCollectionMusicServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenrinex.com.R;

public class MyCollectView {
    private final String TAG = "MyCollectView";

    private Activity context;

    private ListView listView;

    /**
     * Replaced whole, either by the stored read or by each parsed server response. Every adapter
     * is built on the current value.
     */
    private List<Music> musicList;

    /**
     * Clears the stored collection first, then waits half a second, then requests fresh server
     * data. Any failure is only logged. No Music arguments are used.
     */
    public class MyCollectAsyncTask extends AsyncTask<Music, Void, Void> {

        @Override
        protected Void doInBackground(Music... params) {

            try {

                MyCollectJsonFile.deleteCollectList(context);

                Thread.sleep(500);

                // 重新请求服务器数据
                requestData();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            return null;
        }

    }

    public MyCollectView(Activity context) {
        this.context = context;
    }

    /**
     * initView must run first, because initData and the handler both set the adapter on the
     * listView it binds.
     */
    public View getView() {

        View view = LayoutInflater.from(context).inflate(R.layout.music_collect_activity, null);

        // 初始化 视图菜单
        initView(view);

        // 初始化数据
        initData();

        // 添加监听事件
        addListener(view);

        return view;
    }



    private LinearLayout systemMenu;
    private SystemMenu sm;

    // 初始化 视图菜单
    private void initView(View view) {

        listView = (ListView) view.findViewById(R.id.list_view);
        // Removes the row dividers from the list.
        listView.setDivider(null);

        // 系统菜单
        systemMenu = (LinearLayout) context.findViewById(R.id.llMusicTitleLeftImg);
        // The menu view is found in the Activity's own content, and a new SystemMenu is created on
        // each click.
        systemMenu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sm = new SystemMenu(context);
                sm.showMenu();
            }
        });

        // The collect footer button is hidden on this screen, though addListener still attaches
        // its listener.
        FooterButtonUtil.hide(view, R.id.collect);
    }

    // 初始化数据 设置listView 的adpter
    private void initData() {

        // 读取json文件，若无，则请求服务器数据
        musicList = MyCollectJsonFile.readCollectList(context);

        // readCollectList must return a non-null list. An empty list causes a server request, and
        // the adapter is then set only when the handler receives message 0.
        if (musicList.size() > 0) {
            BaseAdapter adapter = new MyCollectAdapter(context, musicList);
            listView.setAdapter(adapter);
        } else {
            requestData();
        }
    }


    // 异步刷新
    public void refresh() {
        new MyCollectAsyncTask().execute();
    }

    // 请求服务器端数据
    private void requestData() {

        // The listener wraps this handler, which expects message 0 with a "respData" string and -3
        // for re-login.
        MyCollectionMusicService myCollectionMusicService = new MyCollectionMusicServiceImpl(context);
        ServiceMyCollectionMusicSyncListener listener = new ServiceMyCollectionMusicSyncListener(handler);

        // 设置参数，调用service，发送请求
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The auth id and user name are read from Constants each time a request is built.
        params.put("auth_id", Constants.AUTH_ID);
        params.put("username", Constants.userName);
        // 获取我的收藏的音乐列表，handler
        myCollectionMusicService.getMyCollectionMusic(params, listener);
    }

    // 添加监听事件
    private void addListener(View layout) {
        // 批量播放监听事件
        RelativeLayout play = (RelativeLayout) layout.findViewById(R.id.play);
        BatchPlayButtonOnclickListener playLister = new BatchPlayButtonOnclickListener(context);
        play.setOnClickListener(playLister);

        // 批量下载监听事件
        RelativeLayout down = (RelativeLayout) layout.findViewById(R.id.download);
        BatchDownloadButtonOnclickListener downListener = new BatchDownloadButtonOnclickListener(context);
        down.setOnClickListener(downListener);

        // 批量收藏监听事件
        RelativeLayout collect = (RelativeLayout) layout.findViewById(R.id.collect);
        BatchCollectButtonOnclickListener collectListener=new BatchCollectButtonOnclickListener(context);
        collect.setOnClickListener(collectListener);

        // 批量购买
        RelativeLayout buy = (RelativeLayout) layout.findViewById(R.id.rlBuy);
        BatchBuyButtonOnclickListener buyListener = new BatchBuyButtonOnclickListener(context);
        buy.setOnClickListener(buyListener);

    }

    /**
     * Only -3 and 0 are handled; any other code is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what==-3)
                ReLoginUtil.reLogin(context);
            else if (msg.what == 0) {

                Log.i(TAG, "初始化收藏...");
                MyCollectionMusicService myCollectionMusicService = new MyCollectionMusicServiceImpl(context);
                // 获取在handler中传过来的json数据
                String responseStr = msg.getData().getString("respData");
                // 解析json数据,返回的musicList
                musicList = myCollectionMusicService.analyzeJsonStr(responseStr);

                // Each response builds a new adapter around the newly parsed list rather than
                // updating the old one.
                BaseAdapter adapter = new MyCollectAdapter(context, musicList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    };

    //资源回收
    public void releaseResources() {
        // Clears pending messages before nulling the handler, so no queued list update runs after
        // teardown.
        GlobalApplication.removeActivity(context);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Has an effect only once a menu click has created sm.
     */
    public void hideMenu() {
        if (sm != null)
            sm.hideMenu();
    }
}
