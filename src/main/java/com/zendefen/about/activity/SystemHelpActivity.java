/*
 * Help page with five questions, each a header that expands or collapses its answer panel and
 * flips its arrow icon when tapped. Each question keeps its own click counter and uses its parity
 * to choose the next state, so the five panels toggle independently. initView looks up the views
 * that addEventListener wires, so it must run first.
 */
package com.zendefen.about.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;

import fenrinex.com.R;

/**
 * 功能描述：系统帮助
 */
public class SystemHelpActivity extends Activity {
	private LinearLayout llBack;
	private RelativeLayout rlFirstQ,rlSecondQ,rlThirdQ,rlFouthQ,rlFifthQ;
	private LinearLayout llFirstA,llSecondA ,llThirdA,llFouthA,llFifthA;
	private ImageView img01,img02,img03,img04,img05;
	/**
	 * One counter per question: an even value means the next tap expands the answer, an odd value
	 * means it collapses.
	 */
	private int firstQClicks = 0, secondQClicks = 0, thirdQClicks = 0, fourthQClicks = 0, fifthQClicks = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addEventListener, which attaches listeners to the views found here.
		initView();
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.system_help);
		llBack = (LinearLayout) findViewById(R.id.llSystenHelpBack);
		rlFirstQ = (RelativeLayout) findViewById(R.id.rlFirstQ);
		llFirstA = (LinearLayout) findViewById(R.id.llFirstA);
		img01 = (ImageView) findViewById(R.id.img01);
		rlSecondQ = (RelativeLayout) findViewById(R.id.rlSecondQ);
		llSecondA = (LinearLayout) findViewById(R.id.llSecondA);
		img02 = (ImageView) findViewById(R.id.img02);
		rlThirdQ = (RelativeLayout) findViewById(R.id.rlThirdQ);
		llThirdA = (LinearLayout) findViewById(R.id.llThirdA);
		img03 = (ImageView) findViewById(R.id.img03);
		rlFouthQ =( RelativeLayout) findViewById(R.id.rlFouthQ);
		llFouthA = (LinearLayout) findViewById(R.id.llFouthA);
		img04 = (ImageView) findViewById(R.id.img04);
		rlFifthQ = (RelativeLayout) findViewById(R.id.rlFifthQ);
		llFifthA = (LinearLayout) findViewById(R.id.llFifthA);
		img05 = (ImageView) findViewById(R.id.img05);

	}

	private void addEventListener() {
		// 处理返回按钮事件
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llBack.setOnClickListener(listener);
		rlFirstQ.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trace: a count of 0 shows the answer with the up arrow and becomes 1, and
					// the next tap hides it with the down arrow and makes 2. The first tap always
					// shows the answer, whatever visibility the layout gives it. If the counter
					// wraps past the int maximum, negative odd values give -1 here and still take
					// the else branch, so the alternation holds.
					if (firstQClicks % 2 == 0) {
						llFirstA.setVisibility(View.VISIBLE);
						img01.setBackgroundResource(R.drawable.help_up);
						firstQClicks += 1;
					} else {
						// GONE rather than INVISIBLE, so the collapsed answer takes no space and
						// later questions move up.
						llFirstA.setVisibility(View.GONE);
						img01.setBackgroundResource(R.drawable.help_down);
						firstQClicks += 1;
					}
				}
			}
		);
		rlSecondQ.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle as the first question, driven by secondQClicks.
					if (secondQClicks % 2 == 0) {
						llSecondA.setVisibility(View.VISIBLE);
						img02.setBackgroundResource(R.drawable.help_up);
						secondQClicks += 1;
					} else {
						llSecondA.setVisibility(View.GONE);
						img02.setBackgroundResource(R.drawable.help_down);
						secondQClicks += 1;
					}
				}
			}
		);
		rlThirdQ.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle, driven by thirdQClicks.
					if (thirdQClicks % 2 == 0) {
						llThirdA.setVisibility(View.VISIBLE);
						img03.setBackgroundResource(R.drawable.help_up);
						thirdQClicks += 1;
					} else {
						llThirdA.setVisibility(View.GONE);
						img03.setBackgroundResource(R.drawable.help_down);
						thirdQClicks += 1;
					}
				}
			}
		);
		rlFouthQ.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle, driven by fourthQClicks.
					if (fourthQClicks % 2 == 0) {
						llFouthA.setVisibility(View.VISIBLE);
						img04.setBackgroundResource(R.drawable.help_up);
						fourthQClicks += 1;
					} else {
						llFouthA.setVisibility(View.GONE);
						img04.setBackgroundResource(R.drawable.help_down);
						fourthQClicks += 1;
					}
				}
			}
		);
		rlFifthQ.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle, driven by fifthQClicks.
					if (fifthQClicks % 2 == 0) {
						llFifthA.setVisibility(View.VISIBLE);
						img05.setBackgroundResource(R.drawable.help_up);
						fifthQClicks += 1;
					} else {
						llFifthA.setVisibility(View.GONE);
						img05.setBackgroundResource(R.drawable.help_down);
						fifthQClicks += 1;
					}
				}
			}
		);
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Swaps in an empty layout before the activity is torn down.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
