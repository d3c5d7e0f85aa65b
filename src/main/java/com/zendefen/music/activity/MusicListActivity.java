/*
 * Lists music for the "typeId" intent extra. A MusicListHandler tied to the list view is shared by
 * the category navigation menu and the list service, which load rows through it. The list screen
 * also wires back navigation and batch play, download, collect and buy buttons. onDestroy clears
 * the static checkbox selection and the handler's pending messages.
 */
package com.zendefen.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendefen.common.GlobalApplication;
import com.zendefen.gkjy.common.MusicTypeNavigation;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.ImageButtonStatus;
import com.zendefen.music.bean.MusicListHandler;
import com.zendefen.music.listener.BatchBuyButtonOnclickListener;
import com.zendefen.music.listener.BatchCollectButtonOnclickListener;
import com.zendefen.music.listener.BatchDownloadButtonOnclickListener;
import com.zendefen.music.listener.BatchPlayButtonOnclickListener;
import com.zendefen.music.listener.MusicTypeNavigationMenuOnItemClickListener;
import com.zendefen.music.listener.TitleMenuOnItemClickListener;
import com.zendefen.music.service.MusicListService;
import com.zendefen.music.service.MusicListServiceImpl;

import fenrinex.com.R;

public class MusicListActivity extends Activity {
	private static final String TAG = "MusicListActivity";
	/**
	 * Created in initView, then shared with the navigation listener and the service. It is nulled
	 * in onDestroy.
	 */
	private MusicListHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must precede initData, because initData passes the handler that initView
		// creates.
		initView();
		initData();
		addEventListener();

		GlobalApplication.addActivity(this);
	}

	private void initView() {
		setContentView(R.layout.music_list);

		ListView musicListView = (ListView) findViewById(R.id.lvMusicList);
		// The divider height is in pixels.
		musicListView.setDividerHeight(2);

		handler = new MusicListHandler(this, musicListView, 8);

		initMusicTypeNavigation();
	}

	private void initMusicTypeNavigation() {
		String typeId = getIntent().getStringExtra("typeId");
		FrameLayout f = (FrameLayout) findViewById(R.id.frameMusicCategoryList);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		MusicTypeNavigation nav = new MusicTypeNavigation();
		// Marks the intent's typeId as selected in the navigation menu. The value may be null
		// here, since only initData checks it.
		nav.setSelectType(typeId);
		nav.setOnItemClickListener(new MusicTypeNavigationMenuOnItemClickListener(this, handler));
		f.addView(nav.createMenuView(this), params);
	}

	private void initTitleMenu() {
		ImageButton imgBtnTitleMenu = (ImageButton) findViewById(R.id.cbMusicTitleRight);
		ViewGroup activityLayout = (ViewGroup) findViewById(R.id.music_list);
		View titleBar = findViewById(R.id.title_layout);
		final ImageButtonStatus imageButtonStatus = new ImageButtonStatus(imgBtnTitleMenu, this, activityLayout,
				titleBar);
		imageButtonStatus.getMenu().setListener(new TitleMenuOnItemClickListener(MusicListActivity.this));

		imgBtnTitleMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof ImageButton) {
					imageButtonStatus.click();
				}
			}
		});
	}

	private void addEventListener() {
		// Tapping the back area finishes this activity.
		View back = findViewById(R.id.backLayout);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MusicListActivity.this.finish();
			}
		});


		// Each batch button gets its own listener built with this activity.
		RelativeLayout play = (RelativeLayout) findViewById(R.id.play);
		BatchPlayButtonOnclickListener playLister = new BatchPlayButtonOnclickListener(this);
		play.setOnClickListener(playLister);

		RelativeLayout down = (RelativeLayout) findViewById(R.id.download);
		BatchDownloadButtonOnclickListener downListener = new BatchDownloadButtonOnclickListener(this);
		down.setOnClickListener(downListener);

		RelativeLayout collect = (RelativeLayout) findViewById(R.id.collect);
		BatchCollectButtonOnclickListener collectListener = new BatchCollectButtonOnclickListener(this);
		collect.setOnClickListener(collectListener);

		RelativeLayout buy = (RelativeLayout) findViewById(R.id.rlBuy);
		BatchBuyButtonOnclickListener buyListener = new BatchBuyButtonOnclickListener(this);
		buy.setOnClickListener(buyListener);
	}

	private void initData() {
		String typeId = getIntent().getStringExtra("typeId");
		// Without a typeId, only a short toast appears and no data is requested.
		if (typeId == null) {
			Toast.makeText(this, "typeId为null", Toast.LENGTH_SHORT).show();
		} else {
			MusicListService service = new MusicListServiceImpl(this, handler);
			service.initData(typeId);
		}
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Clears the static checkbox selection so it does not carry over to a later list screen.
		CheckBoxSelect.clean();
		// Pending handler messages are removed before the reference is dropped, so none arrive
		// after destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		this.setContentView(R.layout.view_null);

		super.onDestroy();
	}
}
