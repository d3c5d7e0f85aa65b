/*
 * Builds the music category grid page shown in SlidingActivity. getView inflates the layout, binds
 * categoryList to the grid adapter, hooks the system menu button in the host activity, loads
 * categories and sets item clicks. Categories come from a local JSON file. If the file yields none
 * and the list is still empty, they are requested from the server instead. The reply returns
 * through handler, which adds parsed categories to the same list and refreshes the adapter.
 * releaseResources drops pending messages, and hideMenu closes the last opened system menu.
 */
package com.zendefen.page.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.adapter.MusicCategoryAdapter;
import com.zendefen.music.bean.MusicCategory;
import com.zendefen.music.bean.MusicCategoryJsonFile;
import com.zendefen.music.listener.MusicCategoryOnItemClickListener;
import com.zendefen.music.listener.ServiceMusicCategorySyncListener;
import com.zendefen.music.service.MusicCategoryService;
import com.zendefen.music.service.MusicCategoryServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenrinex.com.R;

public class MusicCategoryView {

	private GridView musicType;

	/**
	 * The adapter is given this same list object, and the code only adds to it, never reassigns
	 * it.
	 */
	public List<MusicCategory> categoryList;
	private Activity context;
	/**
	 * Assigned only when a server request is made; the handler depends on it to parse the reply.
	 */
	private MusicCategoryService service;
	private MusicCategoryAdapter gridAdapter;
	private SystemMenu sm;

	public MusicCategoryView(Activity context) {
		this.context = context;
		this.categoryList = new ArrayList<MusicCategory>();
	}

	/**
	 * Each call inflates a fresh layout and runs initData again.
	 */
	public View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.music_type,
				null);
		this.initView(view);
		this.initData();
		this.addListener(view);
		return view;
	}

	/**
	 * 初期化
	 */
	private void initView(View layout) {
		musicType = (GridView) layout.findViewById(R.id.musicCategoryGridView);
		gridAdapter = new MusicCategoryAdapter(context, categoryList);
		musicType.setAdapter(gridAdapter);
		// Looked up in the activity's layout, not the inflated page, so the activity's content
		// view must already be set; SlidingActivity does that before creating this view.
		LinearLayout systemMenu = (LinearLayout) context.findViewById(R.id.llMusicTitleLeftImg);
		systemMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Kept in the field sm, so hideMenu can close it.
				sm = new SystemMenu(context);
				// Each click builds a new SystemMenu, so hideMenu reaches only the most recent
				// one.
				sm.showMenu();
			}
		});
		
	}

	private void initData() {
		List<MusicCategory> list = MusicCategoryJsonFile.readCategoryList(context);
		if(list.size()>0){
			// The whole file list is appended when any of its items is absent; if all are already
			// present, nothing is added.
			if(!categoryList.containsAll(list)){
				categoryList.addAll(list);
			}
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}
		}else{
			// The server is asked only when the file gave nothing and no categories are loaded
			// yet.
			if(categoryList.size()==0){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("auth_id", Constants.AUTH_ID);
				// The listener reports the server reply back through handler.
				ServiceSyncListener listener = new ServiceMusicCategorySyncListener(handler);
				service = new MusicCategoryServiceImpl(context);
				service.musicCategory(params, listener);
			}
		}
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, which here is the
	 * thread running SlidingActivity's onCreate.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of -3 goes to ReLoginUtil.reLogin, 0 parses the reply, and any other value is
			// ignored.
			if (msg.what == -3) {
				ReLoginUtil.reLogin(context);

			} else if (msg.what == 0) {

				String responseStr = msg.getData().getString("respData");
				List<MusicCategory> list = service.analyzeJsonStr(responseStr);
				// Same append rule as for the file data in initData.
				if(!categoryList.containsAll(list)){
					categoryList.addAll(list);
				}
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				}
			}
		};

	};

	private void addListener(View layout) {
		// Normally already set by initView; looked up again only if it is missing.
		if (musicType == null) {
			musicType = (GridView) layout.findViewById(R.id.musicCategoryGridView);
		}
		MusicCategoryOnItemClickListener listener = new MusicCategoryOnItemClickListener(
				context);
		musicType.setOnItemClickListener(listener);
	}

	public void releaseResources() {
		// SlidingActivity also removes itself from GlobalApplication in onDestroy before calling
		// this.
		GlobalApplication.removeActivity(context);
		// Clears all queued messages so a late server reply cannot update a released page.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	public void hideMenu() {
		// Does nothing if the menu was never opened.
		if (sm != null) {
			sm.hideMenu();
			
		}
	}
}
