/*
 * Shows tracks related to one piece of music passed in through the "music" Parcelable extra.
 * initData shows the track's name, then asks RelateMusicListService for related tracks with
 * auth_id and music_id parameters. The answer goes through ServiceRelateMusicSyncListener to
 * RelateMusicListHandler, which holds the list view to fill. initView must run before initData and
 * addEventListener because both use the fields it assigns.
 */
package com.zendefen.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.RelateMusicListHandler;
import com.zendefen.music.listener.ServiceRelateMusicSyncListener;
import com.zendefen.music.service.RelateMusicListService;
import com.zendefen.music.service.RelateMusicListServiceImpl;

import java.util.HashMap;
import java.util.Map;

import fenrinex.com.R;

/**
 * 音乐相关活动页面显示
 * 
 */

public class RelevantMusicActivity extends Activity {

	private LinearLayout llBack;
	private TextView txtCurrentMusic;
	private ListView lvRelevantMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	private void initView() {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.relevant_music);
		llBack = (LinearLayout) findViewById(R.id.llRelebantMusicBack);
		txtCurrentMusic = (TextView) findViewById(R.id.txtCurrentMusic);
		lvRelevantMusic = (ListView) findViewById(R.id.lvRelevantMusic);
		// Sets a 2-pixel gap between rows.
		lvRelevantMusic.setDividerHeight(2);
	}

	private void initData() {
		Intent intent = getIntent();
		// If the extra is missing, m is null and the next line throws a NullPointerException.
		Music m = intent.getParcelableExtra("music");
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		txtCurrentMusic.setText(m.getName() + "");
		RelateMusicListService service = new RelateMusicListServiceImpl(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("auth_id", Constants.AUTH_ID);
		params.put("music_id", m.getMusicId());
		RelateMusicListHandler handler = new RelateMusicListHandler(this,
				lvRelevantMusic);
		ServiceSyncListener listener = new ServiceRelateMusicSyncListener(
				handler);
		service.relateMusic(params, listener);

	}

	private void addEventListener() {
		BackButtonEventListener listener = new BackButtonEventListener(this);
		// The back row uses a shared BackButtonEventListener given this activity.
		llBack.setOnClickListener(listener);
	}

	/**
	 * 设置内存回收
	 */
	@Override
	protected void onDestroy() {
		// The activity leaves the global registry and swaps to an empty layout before
		// super.onDestroy.
		GlobalApplication.removeActivity(this);
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
