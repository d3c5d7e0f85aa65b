/*
 * Shows the details of the first Music in the "musicList" intent extra: its name, its monthly
 * price and its HTML description. The same object is passed to the free-listen listener and to the
 * buy screen.
 */
package com.zendefen.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.account.activity.MusicBuyActivity;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.StringUtil;
import com.zendefen.gkjy.common.DataTypeConversionUtil;
import com.zendefen.music.bean.Music;
import com.zendefen.music.listener.FreeTestListenOnClickListener;

import java.util.List;

import fenrinex.com.R;

public class MusicDetailsActivity extends Activity {
	private LinearLayout llBack;
	private TextView musicNameTxt;
	private TextView priceTxt;
	private TextView depictTxt;
	private Button btnFreeTestListen;
	private Button btnRightBuy;
	private ListView lv;

	private Music m;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initData();
		addEventListener();

		GlobalApplication.addActivity(this);
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_details);

		llBack = (LinearLayout) findViewById(R.id.llMusicDetailsBack);

		musicNameTxt = (TextView) findViewById(R.id.txtDetailsMusicName);
		priceTxt = (TextView) findViewById(R.id.txtDetailsMusicPrice);
		depictTxt = (TextView) findViewById(R.id.depict);
		btnFreeTestListen = (Button) findViewById(R.id.btnFreeTestListen);
		btnRightBuy = (Button) findViewById(R.id.btnRightBuy);
		lv = (ListView) findViewById(R.id.lvRelevantRecommend);
	}

	/**
	 * Only the first element is used. When the extra is missing or empty, m stays null and the
	 * text views keep their layout text.
	 */
	private void initData() {
		Parcelable[] musicArray = getIntent().getParcelableArrayExtra("musicList");
		List<Music> list = DataTypeConversionUtil.parcelableArrayToList(musicArray);
		if (list != null && list.size() > 0) {
			m = list.get(0);
			// String concatenation turns a null name into the text "null" instead of throwing.
			musicNameTxt.setText("" + m.getName());
			priceTxt.setText("" + m.getPrice() + "元/月");
			Spanned sp = Html.fromHtml(StringUtil.getString(m.getDepict()));
			// Concatenating the Spanned calls toString, so the HTML is shown as plain text without
			// its styling.
			depictTxt.setText("" + sp);
		}
	}

	/**
	 * Runs after initData, so m already holds its final value, possibly null, when it is captured
	 * here.
	 */
	private void addEventListener() {
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llBack.setOnClickListener(listener);

		FreeTestListenOnClickListener freeTestListenOnClickListener = new FreeTestListenOnClickListener(this, m);
		btnFreeTestListen.setOnClickListener(freeTestListenOnClickListener);

		btnRightBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MusicDetailsActivity.this, MusicBuyActivity.class);
				// The buy screen receives the music under the "music" extra.
				intent.putExtra("music", m);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Swaps in an empty layout before the superclass teardown.
		this.setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
