/*
 * Builds a centred layout in code with a welcome text and an enter button. The button opens
 * LoginActivity and finishes this screen, so pressing back on login does not return here. The
 * activity adds itself to GlobalApplication's activity list on create and removes itself on
 * destroy, which lets exit close it.
 */
package com.zendefen.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.common.GlobalApplication;

/**
 * 第一次启动时的欢迎页面，点击进入登录页面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView welcomeTxt = new TextView(this);
		welcomeTxt.setText("欢迎使用");
		layout.addView(welcomeTxt);
		Button enterBtn = new Button(this);
		enterBtn.setText("进入");
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
				finish();
			}
		});
		layout.addView(enterBtn);
		setContentView(layout);
		GlobalApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		super.onDestroy();
	}
}
