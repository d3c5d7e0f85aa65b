/*
 * Shows music categories in a grid backed by musicCategoryList, which it shares with the adapter.
 * onCreate builds the views, then fills the list from a locally stored category file. Only when
 * that file yields nothing and the list is still empty does it send a service request, whose
 * listener receives the handler. The handler parses the response into the same list and refreshes
 * the adapter. onDestroy clears pending messages and drops the handler.
 */
package com.zendefen.music.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.PageOnTouchListener;
import com.zendefen.gkjy.common.PageIntentUtil;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.adapter.MusicCategoryAdapter;
import com.zendefen.music.bean.ImageButtonStatus;
import com.zendefen.music.bean.MusicCategory;
import com.zendefen.music.bean.MusicCategoryJsonFile;
import com.zendefen.music.listener.MusicCategoryOnItemClickListener;
import com.zendefen.music.listener.MusicCategoryPageOnTouchListener;
import com.zendefen.music.listener.ServiceMusicCategorySyncListener;
import com.zendefen.music.listener.TitleMenuOnItemClickListener;
import com.zendefen.music.service.MusicCategoryService;
import com.zendefen.music.service.MusicCategoryServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenrinex.com.R;

@SuppressLint("HandlerLeak")
public class MusicCategoryActivity extends Activity {
	private static final String TAG = "MusicCategoryActivity";
	/**
	 * Built during field initialization with this activity, before onCreate runs.
	 */
	private MusicCategoryService service = new MusicCategoryServiceImpl(this);
	private GridView musicType;
	private LinearLayout systemMenu;
	private MusicCategoryAdapter gridAdapter;

	/**
	 * The adapter holds this same list object, so every change must be followed by
	 * notifyDataSetChanged for the grid to show it.
	 */
	public List<MusicCategory> musicCategoryList = new ArrayList<MusicCategory>();
	/**
	 * Handles only messages whose what is 0, reading the response text from the "respData" bundle
	 * entry. Other messages are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String responseStr = msg.getData().getString("respData");
				List<MusicCategory> list = service.analyzeJsonStr(responseStr);
				// Appends the whole incoming list unless every item is already present. For
				// example, with [A,B] held, incoming [A] adds nothing, while incoming [B,C]
				// appends both B and C.
				if (!musicCategoryList.containsAll(list)) {
					musicCategoryList.addAll(list);
				}
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before initData, so the adapter already exists when data is loaded
		// into the list.
		initView();
		initData();
		addEventListener();

		GlobalApplication.addActivity(this);
	}

	private void initView() {
		// Android requires window features to be requested before setContentView, so this line
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_type);

		musicType = (GridView) findViewById(R.id.musicCategoryGridView);
		gridAdapter = new MusicCategoryAdapter(this, musicCategoryList);
		musicType.setAdapter(gridAdapter);

		// Both calls look up views, so they must come after setContentView.
		addSlidingScreenEvent();
		initTitleMenu();

		systemMenu = (LinearLayout) findViewById(R.id.llMusicTitleLeftImg);
		systemMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMenu sm = new SystemMenu(MusicCategoryActivity.this);
				sm.showMenu();
			}
		});
	}

	private void initTitleMenu() {
		ImageButton imgBtnTitleMenu = (ImageButton) findViewById(R.id.cbMusicTitleRight);
		ViewGroup activityLayout = (ViewGroup) findViewById(R.id.music_type);
		View titleBar = findViewById(R.id.title_layout);
		final ImageButtonStatus imageButtonStatus = new ImageButtonStatus(imgBtnTitleMenu, this, activityLayout,
				titleBar);
		imageButtonStatus.getMenu().setListener(new TitleMenuOnItemClickListener(MusicCategoryActivity.this));
		imgBtnTitleMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof ImageButton) {
					imageButtonStatus.click();
				}
			}
		});
	}

	/**
	 * One touch listener handles paging on both the layout and the grid. The item click listener
	 * is passed to that touch listener, and the grid's own item click listener is cleared.
	 */
	private void addSlidingScreenEvent() {
		PageIntentUtil util = new PageIntentUtil(this);
		Intent left = util.getLeftIntent();
		Intent right = util.getRightIntent();

		ViewGroup layout = (ViewGroup) findViewById(R.id.music_type);
		GridView gridView = (GridView) findViewById(R.id.musicCategoryGridView);

		MusicCategoryOnItemClickListener listener=new MusicCategoryOnItemClickListener(this);
		PageOnTouchListener pageListener = new MusicCategoryPageOnTouchListener(gridView,listener, this, left, right);

		layout.setOnTouchListener(pageListener);
		gridView.setOnTouchListener(pageListener);
		gridView.setOnTouchListener(pageListener);
		gridView.setOnItemClickListener(null);
		layout.setOnClickListener(null);
	}

	/**
	 * The service request is sent only when the local file gives no categories and nothing has
	 * been loaded yet.
	 */
	private void initData() {
		List<MusicCategory> list=MusicCategoryJsonFile.readCategoryList(this);
		if (list.size() > 0) {
			if (!musicCategoryList.containsAll(list)) {
				musicCategoryList.addAll(list);
			}
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}
		}else if(musicCategoryList.size() == 0){
			Map<String, Object> params = new HashMap<String, Object>();
			// The request carries the auth_id parameter.
			params.put("auth_id", Constants.AUTH_ID);
			ServiceSyncListener listener = new ServiceMusicCategorySyncListener(handler);
			service.musicCategory(params, listener);
		}
	}


	private void addEventListener() {
	}

	@Override
	public void onBackPressed() {
		// Back presses are handed to GlobalApplication.exitBy2Click instead of finishing this
		// activity.
		GlobalApplication.exitBy2Click(this);
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Pending messages are removed before the handler is nulled, so no queued response is
		// delivered after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		handler = null;

		this.setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
