/*
 * Shows news in five category tabs: a pager of five list pages sits under five tab labels, with an
 * underline that slides to the selected tab. The categories come from a locally cached JSON
 * string, parsed on a worker thread, or, if there is no cache, from a service request. Both paths
 * end in the handler, which sets the tab titles and loads pages 0 and 1 on the UI thread. Pages 2
 * to 4 load on the first page selection after the categories exist. Touching a tab jumps the
 * pager, and selecting a page moves the underline and recolors the labels. onDestroy nulls the
 * handler so a late worker result is dropped.
 */
package com.zendefen.info.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.info.adapter.MyInfoPagerAdapter;
import com.zendefen.info.bean.Info;
import com.zendefen.info.bean.InfoType;
import com.zendefen.info.bean.InfoTypeJsonFile;
import com.zendefen.info.bean.MyViewPagerScroller;
import com.zendefen.info.listener.ServiceInfoTypeSyncListener;
import com.zendefen.info.service.InfoTypeService;
import com.zendefen.info.service.InfoTypeServiceImpl;
import com.zendefen.info.view.InfoListView;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

@SuppressLint("HandlerLeak")
public class InfoActivity extends Activity {
	private ViewPager infoViewPager;
	private LinearLayout infoBackImageView;
	private TextView underLine;
	private TextView infoType0;
	private TextView infoType1;
	private TextView infoType2;
	private TextView infoType3;
	private TextView infoType4;
	private List<View> listViews;
	private InfoListView view0, view1, view2, view3, view4;
	/**
	 * Width of one tab, screen width / 5; the underline sits at offset * page, e.g. a 1080 px
	 * screen gives 216, so page 3 puts it at 648.
	 */
	private int offset = 0; // 动画图片偏移量
	private int screenWidth;
	/**
	 * Written by the worker thread or the handler and read on the UI thread; indices 0..4 are
	 * read, so it needs at least five categories.
	 */
	private List<InfoType> infoTypeList;
	/**
	 * The cached category JSON; null means the categories are fetched from the service instead.
	 */
	private String infoTypeLocalData;
	/**
	 * Pages 2..4 load their lists lazily on the first page change once the categories are there,
	 * and this flag makes that happen once.
	 */
	private boolean firstInitData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because the next two calls use the views it looks up.
		initView();
		initInfoTypeData();
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	/**
	 * 绑定事件
	 */
	private void addEventListener() {
		infoBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		infoType0.setOnTouchListener(new MyOnTouchListener(0));
		infoType1.setOnTouchListener(new MyOnTouchListener(1));
		infoType2.setOnTouchListener(new MyOnTouchListener(2));
		infoType3.setOnTouchListener(new MyOnTouchListener(3));
		infoType4.setOnTouchListener(new MyOnTouchListener(4));
	}

	private void initView() {
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_list);
		infoType0 = (TextView) findViewById(R.id.infoType0);
		infoType1 = (TextView) findViewById(R.id.infoType1);
		infoType2 = (TextView) findViewById(R.id.infoType2);
		infoType3 = (TextView) findViewById(R.id.infoType3);
		infoType4 = (TextView) findViewById(R.id.infoType4);
		underLine = (TextView) findViewById(R.id.underline);
		infoBackImageView = (LinearLayout) findViewById(R.id.infoBack);
		infoViewPager = (ViewPager) findViewById(R.id.infoViewPager);
		listViews = new ArrayList<View>();

		initUnderlineParams();

		view0 = new InfoListView(this);
		view1 = new InfoListView(this);
		view2 = new InfoListView(this);
		view3 = new InfoListView(this);
		view4 = new InfoListView(this);

		listViews.add(view0.getView());
		listViews.add(view1.getView());
		listViews.add(view2.getView());
		listViews.add(view3.getView());
		listViews.add(view4.getView());
		infoViewPager.setAdapter(new MyInfoPagerAdapter(listViews));
		// A limit of 4 keeps all five pages alive, so the lists are built once and never torn down
		// while swiping.
		infoViewPager.setOffscreenPageLimit(4);
		infoViewPager.setDrawingCacheEnabled(true);
		infoViewPager.setAnimationCacheEnabled(true);
		infoViewPager.setDrawingCacheQuality(10);
		infoViewPager.setCurrentItem(0);
		infoViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 替换ViewPager的滚动器以缩短翻页动画时间
		try {
			Field mScroller;
			// Swaps the pager's private scroller so page changes animate in 100 ms. If the field
			// lookup or set fails, the trace is printed and the default scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			MyViewPagerScroller mScrollerNew = new MyViewPagerScroller(infoViewPager.getContext(),
					new AccelerateInterpolator());
			mScroller.set(infoViewPager, mScrollerNew);
			mScrollerNew.setmDuration(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化view0、view1的列表数据
	 */
	private void initInfoData() {
		// Called from the handler on the UI thread, so setting text here is allowed; pages 0 and 1
		// load now, and pages 2..4 too if the user changed page before the categories arrived.
		infoType0.setText(infoTypeList.get(0).getTypeName());
		infoType1.setText(infoTypeList.get(1).getTypeName());
		infoType2.setText(infoTypeList.get(2).getTypeName());
		infoType3.setText(infoTypeList.get(3).getTypeName());
		infoType4.setText(infoTypeList.get(4).getTypeName());
		view0.initData(infoTypeList.get(0));
		view1.initData(infoTypeList.get(1));
		// If the user left page 0 before the categories arrived, onPageSelected ran with no list
		// and kept firstInitData set, so it is called again to load pages 2 to 4.
		if (infoViewPager.getCurrentItem() != 0) {
			new MyOnPageChangeListener().onPageSelected(infoViewPager.getCurrentItem());
		}
	}

	/**
	 * 获取本地的资讯分类数据
	 */
	private void initInfoTypeData() {
		infoTypeLocalData = InfoTypeJsonFile.getInfoTypeAsString(this);
		if (infoTypeLocalData != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject json = new JSONObject(infoTypeLocalData);
						infoTypeList = InfoTypeJsonFile.analyzeJsonStr(json);
						Message msg = Message.obtain();
						Bundle bundle = new Bundle();
						// Only the titles travel in the bundle, because views may be touched only
						// on the UI thread; the handler reads the list itself for the page data.
						bundle.putString("title0", infoTypeList.get(0).getTypeName());
						bundle.putString("title1", infoTypeList.get(1).getTypeName());
						bundle.putString("title2", infoTypeList.get(2).getTypeName());
						bundle.putString("title3", infoTypeList.get(3).getTypeName());
						bundle.putString("title4", infoTypeList.get(4).getTypeName());
						msg.setData(bundle);
						msg.what = 256;
						// onDestroy may have nulled handler meanwhile; the titles are then dropped.
						Handler h = handler;
						if (h != null) {
							h.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else { // 请求资讯分类数据
			// The service and its listener share this handler; the handler parses the reply, loads
			// the pages and writes the cache, so a later launch takes the cached path.
			InfoTypeService infoTypeService = new InfoTypeServiceImpl(this, handler);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("auth_id", Constants.AUTH_ID);
			ServiceSyncListener listener = new ServiceInfoTypeSyncListener(handler);
			infoTypeService.infoTypeList(params, listener);
		}
	}

	/**
	 * 设置下划线参数和infoType的长度
	 */
	private void initUnderlineParams() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Integer division: a 1080 px width gives 216 per tab, and a 1082 px width also gives 216,
		// leaving 2 px unused.
		offset = screenWidth / 5;
		infoType0.setWidth(offset);
		infoType1.setWidth(offset);
		infoType2.setWidth(offset);
		infoType3.setWidth(offset);
		infoType4.setWidth(offset);
		underLine.setWidth(offset);
	}

	/**
	 * 
	 * 改变资讯的状态
	 * 
	 * @param index
	 *            选中的标签
	 */
	public void changeInfoTypeStatus(int index) {
		// Every label is reset to the unselected color first, so only the chosen one ends up
		// highlighted; an index outside 0..4 leaves them all unselected.
		infoType0.setTextColor(Color.parseColor("#979797"));
		infoType1.setTextColor(Color.parseColor("#979797"));
		infoType2.setTextColor(Color.parseColor("#979797"));
		infoType3.setTextColor(Color.parseColor("#979797"));
		infoType4.setTextColor(Color.parseColor("#979797"));
		if (index == 0) {
			infoType0.setTextColor(Color.parseColor("#14D7C7"));
		} else if (index == 1) {
			infoType1.setTextColor(Color.parseColor("#14D7C7"));
		} else if (index == 2) {
			infoType2.setTextColor(Color.parseColor("#14D7C7"));
		} else if (index == 3) {
			infoType3.setTextColor(Color.parseColor("#14D7C7"));
		} else if (index == 4) {
			infoType4.setTextColor(Color.parseColor("#14D7C7"));
		}
	}

	/**
	 * 监听ViewPager的页码修改事件
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@SuppressLint("NewApi")
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageSelected(int position) {
			// Places the underline under the selected tab, e.g. page 2 with offset 216 gives x =
			// 432.
			underLine.setX(offset * position);
			changeInfoTypeStatus(position);
			if (firstInitData) { // 初始化后面3个页面的数据
				// Skipped when categories have not arrived yet; the flag stays set, so they load
				// once they arrive or on a later page change.
				if (infoTypeList != null && infoTypeList.size() > 0) {
					// Cleared only once the list exists, so a selection made before the categories
					// arrive does not use up the one-time load.
					firstInitData = false;
					view2.initData(infoTypeList.get(2));
					view3.initData(infoTypeList.get(3));
					view4.initData(infoTypeList.get(4));
				}
			}
		}
	}

	public class MyOnTouchListener implements View.OnTouchListener {
		private int index = 0;

		public MyOnTouchListener(int i) {
			index = i;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Jumps without the smooth scroll. This runs on every touch event, not only on a tap.
			infoViewPager.setCurrentItem(index, false);
			// Returning false leaves the touch unconsumed, so the label still gets its normal
			// touch handling.
			return false;
		}
	}

	public class myListViewListener implements AdapterView.OnItemClickListener {
		ListView listView;

		public myListViewListener(ListView listView) {
			this.listView = listView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter items are cast to Info; the extras below use the same keys that
			// InfoDetialActivity reads.
			Info info = (Info) listView.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.setClass(InfoActivity.this, InfoDetialActivity.class);
			intent.putExtra("title", info.getTitle());
			intent.putExtra("created_date", info.getCreated_date());
			intent.putExtra("content", info.getContent());
			intent.putExtra("img_url", info.getImg_url());
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Drops queued messages so none reach this activity after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		// The cache-parsing thread checks handler for null before sending.
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == 0) { // 获取资讯分类数据
					// respData carries the reply body. The cache is written only when parsing
					// yields a non-empty list, so an empty reply leaves the old cache in place.
					JSONObject json = new JSONObject(msg.getData().getString("respData"));
					infoTypeList = InfoTypeJsonFile.analyzeJsonStr(json);
					if (infoTypeList != null && infoTypeList.size() > 0) {
						initInfoData();
						InfoTypeJsonFile.writeCategoryList(InfoActivity.this, json);
					}
				} else if (msg.what == 256) { // 从本地获取的分类数据
					infoType0.setText(msg.getData().getString("title0"));
					infoType1.setText(msg.getData().getString("title1"));
					infoType2.setText(msg.getData().getString("title2"));
					infoType3.setText(msg.getData().getString("title3"));
					infoType4.setText(msg.getData().getString("title4"));
					// 列表和图片只能在UI线程加载（Volley的ImageLoader要求主线程）
					view0.initData(infoTypeList.get(0));
					view1.initData(infoTypeList.get(1));
					if (infoViewPager.getCurrentItem() != 0) {
						new MyOnPageChangeListener().onPageSelected(infoViewPager.getCurrentItem());
					}
				} else if (msg.what == -3) { // 会话超时
					ReLoginUtil.reLogin(InfoActivity.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
}
