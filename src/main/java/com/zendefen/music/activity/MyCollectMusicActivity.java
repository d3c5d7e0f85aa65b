/*
 * Lists the user's collected music, with footer actions for play all, download, collect and buy,
 * plus a title menu, a system menu and swipe navigation. onCreate builds the views and touch
 * handling, then loads the list. A non-empty list read from MyCollectJsonFile is bound directly.
 * Otherwise the collection is requested from MyCollectionMusicService with the auth id and user
 * name. The JSON reply then reaches handler, which parses it and binds a MyCollectAdapter.
 */
package com.zendefen.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.PageOnTouchListener;
import com.zendefen.gkjy.common.FooterButtonUtil;
import com.zendefen.gkjy.common.PageIntentUtil;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.music.adapter.MyCollectAdapter;
import com.zendefen.music.bean.ImageButtonStatus;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.MyCollectJsonFile;
import com.zendefen.music.listener.BatchBuyButtonOnclickListener;
import com.zendefen.music.listener.BatchCollectButtonOnclickListener;
import com.zendefen.music.listener.BatchDownloadButtonOnclickListener;
import com.zendefen.music.listener.BatchPlayButtonOnclickListener;
import com.zendefen.music.listener.MyCollectPageOnTouchListener;
import com.zendefen.music.listener.ServiceMyCollectionMusicSyncListener;
import com.zendefen.music.listener.TitleMenuOnItemClickListener;
import com.zendefen.music.service.MyCollectionMusicService;
import com.zendefen.music.service.MyCollectionMusicServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenrinex.com.R;

public class MyCollectMusicActivity extends Activity {
	
	private ListView listView;
	/**
	 * Current collection; replaced by the parsed server reply when the local file yields nothing.
	 */
	private List<Music> musicList;
	private LinearLayout systemMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must precede initData, which needs listView, and addEvenListener, which finds
		// footer views in the layout initView sets.
		initView();
		initData();
		addEvenListener();
		GlobalApplication.addActivity(this);
	}
	
	private void addEvenListener() {
		//菜单项全部播放按钮
		RelativeLayout play = (RelativeLayout)findViewById(R.id.play);
		BatchPlayButtonOnclickListener playLister = new BatchPlayButtonOnclickListener(this);
		play.setOnClickListener(playLister);
		
		//菜单项全部批量下载按钮
		RelativeLayout down = (RelativeLayout)findViewById(R.id.download);
		BatchDownloadButtonOnclickListener downListener = new BatchDownloadButtonOnclickListener(this);
		down.setOnClickListener(downListener);
		
		//菜单项全部收藏按钮
		RelativeLayout collect = (RelativeLayout)findViewById(R.id.collect);
		BatchCollectButtonOnclickListener collectListener = new BatchCollectButtonOnclickListener(this);
		collect.setOnClickListener(collectListener);
		
		//菜单项全部批量购买按钮
		RelativeLayout buy = (RelativeLayout)findViewById(R.id.rlBuy);
		BatchBuyButtonOnclickListener buyListener = new BatchBuyButtonOnclickListener(this);
		buy.setOnClickListener(buyListener);
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_collect_activity);
		// Looked up before addSlidingScreenEvent, which also puts the swipe listener on the list.
		listView = (ListView) findViewById(R.id.list_view);
		listView.setDivider(null);
		//滑屏事件
		addSlidingScreenEvent();
		initTitleMenu();
		systemMenu = (LinearLayout)findViewById(R.id.llMusicTitleLeftImg);
		systemMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMenu sm = new SystemMenu(MyCollectMusicActivity.this);
				sm.showMenu();
			}
		});
		//隐藏菜单收藏按钮
		FooterButtonUtil.hide(this,R.id.collect);
	}
	private void initTitleMenu(){
		// 获得菜单按钮
		final ImageButton imgBtnTitleMenu = (ImageButton)findViewById(R.id.cbMusicTitleRight);
		// 活动layout
		ViewGroup activityLayout = (ViewGroup)findViewById(R.id.my_collect);
		// title bar
		View titleBar = findViewById(R.id.title_layout);
		
		// ImageButtonStatus is given the menu button, the my_collect root and the title bar. Item
		// clicks go to TitleMenuOnItemClickListener, and each button click is passed to click().
		final ImageButtonStatus imageButtonStatus = new ImageButtonStatus(imgBtnTitleMenu, this, activityLayout,titleBar);
		imageButtonStatus.getMenu().setListener(new TitleMenuOnItemClickListener(this));
		imgBtnTitleMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v instanceof ImageButton){
					imageButtonStatus.click();
					
				}
			}
		});
	}
	
	private void addSlidingScreenEvent(){
		//滑屏事件监听器
		PageIntentUtil util = new PageIntentUtil(this);
		Intent left = util.getLeftIntent();
		Intent right = util.getRightIntent();
		ViewGroup layout = (ViewGroup) findViewById(R.id.my_collect);
		// One listener serves both the root and the list, so swipes over rows also lead to the
		// left or right intent; the root's click listener is then cleared.
		PageOnTouchListener pageListener = new MyCollectPageOnTouchListener(this,left, right);
		layout.setOnTouchListener(pageListener);
		listView.setOnTouchListener(pageListener);
		layout.setOnClickListener(null);
	}
	
	private void initData(){
		// With zero saved entries, listView has no adapter until the server reply arrives. With
		// one or more, the list is bound at once and no request is made.
		musicList = MyCollectJsonFile.readCollectList(this);
		if(musicList.size() > 0){
			BaseAdapter adapter = new MyCollectAdapter(this, musicList);
			listView.setAdapter(adapter);
		}else{
			MyCollectionMusicService myCollectionMusicService = new MyCollectionMusicServiceImpl(this);
			// The reply is expected on handler as what 0, with the JSON under the respData key.
			ServiceMyCollectionMusicSyncListener listener = new ServiceMyCollectionMusicSyncListener(handler);
			Map<Object, Object> params = new HashMap<Object, Object>();
			params.put("auth_id", Constants.AUTH_ID);
			params.put("username", Constants.userName);
			myCollectionMusicService.getMyCollectionMusic(params, listener);
		}
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Parses respData into a new musicList and binds a fresh adapter; other codes are
			// ignored. The parsed list is not written to the local file here.
			if (msg.what == 0) {
				MyCollectionMusicService myCollectionMusicService = new MyCollectionMusicServiceImpl(MyCollectMusicActivity.this);
				String responseStr = msg.getData().getString("respData");
				musicList = myCollectionMusicService.analyzeJsonStr(responseStr);
				BaseAdapter adapter = new MyCollectAdapter(MyCollectMusicActivity.this, musicList);
				listView.setAdapter(adapter);
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// Back is routed to GlobalApplication.exitBy2Click instead of the default finish.
		GlobalApplication.exitBy2Click(this);
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Queued replies are discarded and handler is nulled before the content is swapped for
		// view_null.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
