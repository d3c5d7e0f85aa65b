/*
 * Batch purchase screen for the music list passed in the intent extra musicList. initData turns
 * that Parcelable array into a list and binds it to a BatchBuyMusicListAdapter, which also
 * receives the cycle spinner, total field, name field and pay button; it then sets a summary name.
 * A MusicBuyCycleOnItemSelectedListener on the spinner and a BatchBuyMusicButtonOnClickListener on
 * the pay button both work from the same adapter, so initData must run before addEventListener. A
 * toggle row shows or hides the list.
 */
package com.zendefen.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zendefen.account.adpter.BatchBuyMusicListAdapter;
import com.zendefen.account.listener.MusicBuyCycleOnItemSelectedListener;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.gkjy.common.DataTypeConversionUtil;
import com.zendefen.gkjy.common.Function;
import com.zendefen.music.bean.Music;
import com.zendefen.music.listener.BatchBuyMusicButtonOnClickListener;

import java.util.List;

import fenrinex.com.R;

/**
 * 批量购买音乐
 */
public class BatchBuyMusicActivity extends Activity {
	/** 返回 */
	private LinearLayout llBack;
	/** 展开播放列表按钮 */
	private LinearLayout llUnfoldMusicBuyList;
	/** 展开音乐购买列表 */
	private RelativeLayout llBuyMusicList;
	/** 展开播放列表指示图片 */
	private ImageView unfoldMusicListImg;
	/** 选择购买周期 */
	private Spinner musicBuyCycle;
	/**
	 * Loaded from the buy_cycle string array and shared with the spinner's selection listener.
	 */
	private ArrayAdapter<CharSequence> buyCycleAdapter;
	/** 音乐总数量和购买周期 */
	private EditText txtMusicName;	
	/** 总消费金额 */
	private EditText txtTotalMoney; 
	/** ListView列表 */
	private ListView lv;
	/** 音乐购买列表适配器 */
	private BatchBuyMusicListAdapter adapter;
	/** 确认支付下一步 */
	private Button btnSurePay;
	/**
	 * An even count means the list is hidden and the next tap shows it; an odd count means the
	 * reverse. Starting at 0, the first tap shows the list.
	 */
	private int unfoldClicks = 0; // 监听展开列表按钮是否被点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		addEventListener();
		GlobalApplication.addActivity(BatchBuyMusicActivity.this);
	}

	private void initView() {
		setContentView(R.layout.batch_buy_music);
		this.txtMusicName = (EditText) findViewById(R.id.txtBatchMusicName);
		this.llBack = (LinearLayout) findViewById(R.id.backLayout);
		this.llUnfoldMusicBuyList = (LinearLayout) findViewById(R.id.llUnfoldMusicBuyList);
		this.llBuyMusicList = (RelativeLayout) findViewById(R.id.llBuyMusicList);
		this.unfoldMusicListImg = (ImageView) findViewById(R.id.unfoldMusicListImg);
		this.musicBuyCycle = (Spinner) findViewById(R.id.spinnerBatchBuyCircle);
		this.txtTotalMoney = (EditText) findViewById(R.id.txtTotalMoney);
		this.lv = (ListView) findViewById(R.id.lvBuyMusicList);
		this.btnSurePay = (Button) findViewById(R.id.btnMusicBatchPayNextStep);
	}

	private void initData() {
		this.buyCycleAdapter = ArrayAdapter.createFromResource(BatchBuyMusicActivity.this,
				R.array.buy_cycle, android.R.layout.simple_spinner_item);
		buyCycleAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		musicBuyCycle.setAdapter(buyCycleAdapter);
		Intent intent = getIntent();
		Parcelable[] array = intent.getParcelableArrayExtra("musicList");
		List<Music> list = DataTypeConversionUtil.parcelableArrayToList(array);
		adapter = new BatchBuyMusicListAdapter(
				BatchBuyMusicActivity.this, list,
				musicBuyCycle, txtTotalMoney, txtMusicName, btnSurePay);
		
		// With five or more songs, the list height is fixed at 280dp, converted to pixels by
		// Function.dip2px, so the list scrolls within that height instead of growing. Four or
		// fewer songs keep the layout's own height.
		if (list.size() > 4) { // 当音乐数量超过4个时，给lv添加高度为280dp
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			params.height = Function.dip2px(this, 280);
			lv.setLayoutParams(params);
		}
		lv.setAdapter(adapter);
		if (list != null && list.size() > 0) {
			Music m = list.get(0);
			// One song shows just its name. More songs show the first name followed by the count,
			// so three songs give the first name plus " 等3首歌曲".
			if (list.size() == 1) {
				txtMusicName.setText(m.getName() + "");
			} else {
				if (list.size() > 1) {
					txtMusicName.setText(m.getName() + " 等" + list.size()+ "首歌曲");
				}
			}
			// The cycle listener is attached only when the list has songs, so with an empty list a
			// cycle change triggers nothing set here.
			AdapterView.OnItemSelectedListener listener = new MusicBuyCycleOnItemSelectedListener(buyCycleAdapter, txtTotalMoney, adapter);
			musicBuyCycle.setOnItemSelectedListener(listener);
		}		
	}

	private void addEventListener() {
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llBack.setOnClickListener(listener);
		llUnfoldMusicBuyList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The container and the list are toggled together, and the arrow image switches
				// between help_up when open and help_down when closed.
				if (unfoldClicks % 2 == 0) {
					llBuyMusicList.setVisibility(View.VISIBLE);
					lv.setVisibility(View.VISIBLE);
					unfoldMusicListImg
							.setBackgroundResource(R.drawable.help_up);
				} else {
					llBuyMusicList.setVisibility(View.GONE);
					lv.setVisibility(View.GONE);
					unfoldMusicListImg
							.setBackgroundResource(R.drawable.help_down);
				}
				unfoldClicks++;
			}
		});
		// The pay listener shares the adapter and spinner built in initData, which is why initData
		// runs before addEventListener in onCreate.
		btnSurePay
				.setOnClickListener(new BatchBuyMusicButtonOnClickListener(
						BatchBuyMusicActivity.this, adapter, musicBuyCycle));
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(BatchBuyMusicActivity.this);
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
