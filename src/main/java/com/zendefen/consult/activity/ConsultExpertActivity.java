/*
 * Consultation home screen with three routes. The free-consult button opens FreeConsultActivity.
 * The my-consults button and the keyword search both open MyConsultActivity and tell it what to
 * load through a "tag" extra, plus a "key" extra for a search. The screen registers with
 * GlobalApplication when created and unregisters when destroyed.
 */
package com.zendefen.consult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.login.listener.NoParamJumpEventListener;

import fenrinex.com.R;

public class ConsultExpertActivity extends Activity {

	private Button btnFreeConsult;// 免费咨询按钮
	private Button btnMyConsult;// 我的咨询按钮
	private LinearLayout llSearchConsult;
	private EditText editKeyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because addEventListener attaches listeners to the views it
		// looks up.
		initView();
		addEventListener();
		GlobalApplication.addActivity(this);
	}

	private void initView() {
		setContentView(R.layout.consulting_expert);
		btnFreeConsult = (Button) findViewById(R.id.btnFreeConsult);
		btnMyConsult = (Button) findViewById(R.id.btnMyConsult);
		llSearchConsult = (LinearLayout) findViewById(R.id.llSearchConsult);
		editKeyword = (EditText) findViewById(R.id.editKeyword);
	}

	private void addEventListener() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.backLayout);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		ll.setOnClickListener(listener);
		
		btnFreeConsult.setOnClickListener(new NoParamJumpEventListener(this, FreeConsultActivity.class));

		btnMyConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConsultExpertActivity.this, MyConsultActivity.class);
				// The tag text must match exactly what MyConsultActivity.initData compares
				// against; any other value makes that screen load nothing.
				intent.putExtra("tag", "我的咨询");
				ConsultExpertActivity.this.startActivity(intent);
			}
		});

		llSearchConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty keyword is rejected; a keyword of only spaces, such as "
				// ", passes and is sent as the search key.
				if ("".equals(editKeyword.getText().toString())) {
					Toast.makeText(getApplicationContext(), "关键字不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(ConsultExpertActivity.this, MyConsultActivity.class);
					intent.putExtra("tag", "查询咨询");
					// The raw field text is passed without trimming, so MyConsultActivity sends it
					// as the keyword.
					intent.putExtra("key", editKeyword.getText().toString());
					ConsultExpertActivity.this.startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);  
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	
}
