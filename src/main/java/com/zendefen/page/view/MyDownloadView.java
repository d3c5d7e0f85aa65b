/*
 * Builds the "my download" screen and keeps its list in step with the download list held in
 * DownloadList. getView inflates the layout and then runs initView, initData and addListener in
 * that order. initData shows an empty list and starts an asynchronous query. The query's callback
 * stores the result in DownloadList and posts message 0 to the handler, which rereads DownloadList
 * and refreshes the adapter; message -3 starts a relogin instead. The same handler is registered
 * with DownloadList, and releaseResources must be called when the screen goes away so that no
 * queued message runs afterwards.
 */
package com.zendefen.page.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.common.queue.DownloadList;
import com.zendefen.dao.AsyncQueryMusicTask;
import com.zendefen.dao.DataBaseSyncListener;
import com.zendefen.dao.DataResponse;
import com.zendefen.gkjy.common.FooterButtonUtil;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.music.adapter.MyDownloadAdapter;
import com.zendefen.music.bean.Music;
import com.zendefen.music.listener.BatchBuyButtonOnclickListener;
import com.zendefen.music.listener.BatchCollectButtonOnclickListener;
import com.zendefen.music.listener.BatchDownloadButtonOnclickListener;
import com.zendefen.music.listener.BatchPlayButtonOnclickListener;

import java.util.ArrayList;
import java.util.List;

import fenrinex.com.R;

public class MyDownloadView {

	private ListView listView;
	private MyDownloadAdapter adapter;
	private Activity context;
	private SystemMenu sm;

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that creates the
	 * view, so handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// -3: 需要重新登录
			if (msg.what == -3) {
				ReLoginUtil.reLogin(context);
			} else if (msg.what == 0) {
				// The data comes from the shared DownloadList, not from the message, so this shows
				// whatever list was stored last, such as the query result set in initData.
				List<Music> list = DownloadList.getList();
				adapter.setData(list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}

	};

	public MyDownloadView(Activity activity) {
		this.context = activity;
	}

	public View getView() {
		// Inflated with no parent; the caller attaches the returned view.
		View view = LayoutInflater.from(context).inflate(R.layout.music_download_activity, null);
		// initView must run before initData, because initData sets the adapter on listView, which
		// initView assigns.
		initView(view);
		initData();
		addListener(view);
		return view;
	}

	private LinearLayout systemMenu;
	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setDivider(null);
		// Looked up in the activity's own layout rather than the inflated view, so the activity's
		// content view must already contain this id, or findViewById returns null and the next
		// line throws.
		systemMenu = (LinearLayout) context.findViewById(R.id.llMusicTitleLeftImg);
		systemMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new SystemMenu is made on every click and replaces sm, so hideMenu only
				// reaches the most recently shown menu.
				sm = new SystemMenu(context);
				sm.showMenu();
			}
		});
		
		// 下载脚注隐藏
		FooterButtonUtil.hide(view, R.id.download);
	}
	

	private void initData() {
		// Starts with an empty list, so the screen is blank until the query's message 0 arrives.
		List<Music> list = new ArrayList<Music>();
		adapter = new MyDownloadAdapter(context, list);
		listView.setAdapter(adapter);
		DownloadList.setHandler(handler);
		DataBaseSyncListener listener = new DataBaseSyncListener() {
			@Override
			public void onSuccess(DataResponse returnObject) {
				// Unchecked cast: the query's data must be a List of Music, or this throws.
				List<Music> list = (List<Music>) returnObject.getData();
				DownloadList.setList(list);
				// The list is stored before the message is sent, so handleMessage reads the new
				// data; after releaseResources the handler is null and the result is dropped.
				Handler h = handler;
				if (h != null) {
					h.sendEmptyMessage(0);
				}
			}
		};
		// Returns before the query finishes; the result arrives later through the listener.
		AsyncQueryMusicTask.myDownload(context, listener);

	}

	private void addListener(View layout) {
		// 播放
		RelativeLayout play = (RelativeLayout) layout.findViewById(R.id.play);
		BatchPlayButtonOnclickListener playLister = new BatchPlayButtonOnclickListener(context);
		play.setOnClickListener(playLister);
		// 下载
		RelativeLayout down = (RelativeLayout) layout.findViewById(R.id.download);
		BatchDownloadButtonOnclickListener downListener = new BatchDownloadButtonOnclickListener(context);
		down.setOnClickListener(downListener);
		// 收藏
		RelativeLayout collect = (RelativeLayout) layout.findViewById(R.id.collect);
		BatchCollectButtonOnclickListener collectListener = new BatchCollectButtonOnclickListener(context);
		collect.setOnClickListener(collectListener);
		// 购买
		RelativeLayout buy = (RelativeLayout) layout.findViewById(R.id.rlBuy);
		BatchBuyButtonOnclickListener buyListener = new BatchBuyButtonOnclickListener(context);
		buy.setOnClickListener(buyListener);
	}


	public void releaseResources() {
		GlobalApplication.removeActivity(context);
		// A null token removes every pending callback and message, so a queued 0 or -3 cannot run
		// after release.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
	public void hideMenu(){
		// Does nothing if the menu was never opened.
		if(sm!=null){
			sm.hideMenu();
		}
	}
}
