/*
 * Shows the list of downloaded music and wires the footer batch actions and the title and system
 * menus. onCreate builds the views first, then starts an asynchronous database query, then
 * attaches the batch listeners. The query result comes back through a DataBaseSyncListener, which
 * posts a message with what 0 to the handler field. The handler builds a fresh adapter for the
 * list view on the thread that owns it. onDestroy clears that handler's queue and sets the field
 * to null, so a result that arrives after destruction finds no handler and is dropped.
 */
package com.zendefen.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendefen.common.GlobalApplication;
import com.zendefen.common.PageOnTouchListener;
import com.zendefen.dao.AsyncQueryMusicTask;
import com.zendefen.dao.DataBaseSyncListener;
import com.zendefen.dao.DataResponse;
import com.zendefen.gkjy.common.FooterButtonUtil;
import com.zendefen.gkjy.common.PageIntentUtil;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.music.adapter.MyDownloadAdapter;
import com.zendefen.music.bean.ImageButtonStatus;
import com.zendefen.music.bean.Music;
import com.zendefen.music.listener.BatchBuyButtonOnclickListener;
import com.zendefen.music.listener.BatchCollectButtonOnclickListener;
import com.zendefen.music.listener.BatchDownloadButtonOnclickListener;
import com.zendefen.music.listener.BatchPlayButtonOnclickListener;
import com.zendefen.music.listener.MyDownloadPageOnTouchListener;
import com.zendefen.music.listener.TitleMenuOnItemClickListener;

import java.util.List;

import fenrinex.com.R;

/**
 * 已经下载的音乐列表
 * 
 * 
 */
public class MyDownloadMusicActivity extends Activity {
	/**
	 * Assigned in initView; the handler later sets a new adapter on it for each query result.
	 */
	private ListView listView;
	private LinearLayout systemMenu;
	/**
	 * 处理下载后的音乐列表
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what 0, which initData's listener sends, is handled; any other message is
			// ignored.
			if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				List<Music> list = (List<Music>) msg.obj;
				// A new adapter is built for every result, so a second delivery replaces the whole
				// list rather than merging into it.
				MyDownloadAdapter adapter = new MyDownloadAdapter(
						MyDownloadMusicActivity.this, list);
				listView.setAdapter(adapter);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run first because it calls setContentView, and addEvenListener and the
		// handler rely on views found in that layout.
		initView();
		initData();
		// 添加事件，批量播放,battchBuy,collect,下载 是4个事件
		addEvenListener();
		// Registers the activity with the application-wide list; onDestroy removes it again.
		GlobalApplication.addActivity(MyDownloadMusicActivity.this);
	}

	/**
	 * Each listener receives this activity. The four ids must exist in music_download_activity,
	 * otherwise findViewById returns null and setOnClickListener throws.
	 */
	private void addEvenListener() {
		//播放事件
		RelativeLayout play = (RelativeLayout) findViewById(R.id.play);
		BatchPlayButtonOnclickListener playLister = new BatchPlayButtonOnclickListener(
				this);
		play.setOnClickListener(playLister);
			//下载
		RelativeLayout down = (RelativeLayout) findViewById(R.id.download);
		BatchDownloadButtonOnclickListener downListener = new BatchDownloadButtonOnclickListener(
				this);
		down.setOnClickListener(downListener);
		//收藏
		RelativeLayout collect = (RelativeLayout) findViewById(R.id.collect);
		BatchCollectButtonOnclickListener collectListener = new BatchCollectButtonOnclickListener(
				this);
		collect.setOnClickListener(collectListener);
		//购买
		RelativeLayout buy = (RelativeLayout) findViewById(R.id.rlBuy);
		BatchBuyButtonOnclickListener buyListener = new BatchBuyButtonOnclickListener(
				this);
		buy.setOnClickListener(buyListener);
	}

	/**
	 * 页面加载
	 */
	private void initView() {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置页面显示内容
		setContentView(R.layout.music_download_activity);
		// requestWindowFeature above must come before setContentView, which Android requires for
		// window features.
		listView = (ListView) findViewById(R.id.list_view);
		// 去掉ListView的分割线
		listView.setDivider(null);
		// Runs after listView is assigned, but it looks up the list view by id on its own.
		addSlidingScreenEvent();
		initTitleMenu();
		// 添加点击打开系统菜单事件
		systemMenu = (LinearLayout) findViewById(R.id.llMusicTitleLeftImg);
		systemMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开系统菜单
				SystemMenu sm = new SystemMenu(MyDownloadMusicActivity.this);
				sm.showMenu();
			}
		});
		//隐藏下载事件
		FooterButtonUtil.hide(this, R.id.download);
		
	}

	/**
	 * 页面数据
	 */
	private void initData() {
		// 查询已下载音乐数据
		DataBaseSyncListener listener = new DataBaseSyncListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(DataResponse returnObject) {
				// The data is cast without a check; a result that is not a List<Music> fails later
				// with a ClassCastException when the adapter reads it.
				List<Music> list = (List<Music>) returnObject.getData();
				
				Message msg = new Message();
				// what 0 is the only code handleMessage acts on.
				msg.what = 0;
				msg.obj = list;
				// handler is nulled in onDestroy, so a result arriving after destroy is dropped.
				Handler h = handler;
				if (h != null) {
					h.sendMessage(msg);
				}
			}
		};
		//查询数据库
		AsyncQueryMusicTask.myDownload(this, listener);
	}

	@SuppressWarnings("deprecation")
	private void initTitleMenu() {
		// ImageButtonStatus receives the button, the activity, the root layout and the title bar;
		// each click of the button is delegated to its click method.
		final ImageButton imgBtnTitleMenu = (ImageButton) findViewById(R.id.cbMusicTitleRight);
		ViewGroup activityLayout = (ViewGroup) findViewById(R.id.my_download);
		View titleBar = findViewById(R.id.title_layout);

		final ImageButtonStatus imageButtonStatus = new ImageButtonStatus(
				imgBtnTitleMenu, MyDownloadMusicActivity.this, activityLayout,
				titleBar);
		// Item clicks in the title drop-down menu are handled by TitleMenuOnItemClickListener with
		// this activity.
		imageButtonStatus.getMenu().setListener(
				new TitleMenuOnItemClickListener(
						MyDownloadMusicActivity.this));
		imgBtnTitleMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is only attached to an ImageButton, so this check always passes
				// here.
				if (view instanceof ImageButton) {
					imageButtonStatus.click();
				}
			}
		});

	}

	/**
	 * 添加滑动屏幕后处理事件
	 */
	private void addSlidingScreenEvent() {
		// 设置滑动屏幕监听事件
		PageIntentUtil util = new PageIntentUtil(this);
		// The left and right target intents come from PageIntentUtil and are passed to the swipe
		// listener, which can then start them.
		Intent left = util.getLeftIntent();
		Intent right = util.getRightIntent();
		ViewGroup layout = (ViewGroup) findViewById(R.id.my_download);
		// One listener instance is shared by the root layout and the list so that a swipe that
		// starts over a list row is also detected.
		PageOnTouchListener pageListener = new MyDownloadPageOnTouchListener(
				this, left, right);
		layout.setOnTouchListener(pageListener);
		View listView = findViewById(R.id.list_view);
		listView.setOnTouchListener(pageListener);
		// 将darlayout标签失去点击事件
		layout.setOnClickListener(null);

	}

	/**
	 * 两次点击后退按钮退出程序
	 */
	@Override
	public void onBackPressed() {
		// Replaces the default finish-on-back; GlobalApplication decides what a single press and a
		// second press do.
		GlobalApplication.exitBy2Click(this);
	}

	/**
	 * 设置内存回收
	 */
	@Override
	protected void onDestroy() {
		// Order matters: drop queued messages and clear the handler before the view tree is
		// swapped for the empty view_null layout and super.onDestroy runs.
		GlobalApplication.removeActivity(this);
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
