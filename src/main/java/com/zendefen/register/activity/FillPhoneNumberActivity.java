/*
 * Collects the phone number for registration and starts the verification step. onCreate builds the
 * views, creates and registers an SMSUtil, pre-fills the number read from the device, and then
 * wires the listeners. A next-step tap checks the number against an 11-digit pattern. If it
 * passes, a code is requested and FillVerificationCodeActivity opens with tag "register", the
 * shown area code and the number; if it fails, the field is cleared and a toast is shown.
 * onDestroy unregisters the SMSUtil and removes the activity from GlobalApplication's list.
 */
package com.zendefen.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.about.activity.ProductServiceProtocolActivity;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Function;
import com.zendefen.common.GlobalApplication;
import com.zendefen.login.listener.NoParamJumpEventListener;
import com.zendefen.register.util.SMSUtil;

import java.util.regex.Pattern;

import fenrinex.com.R;

/***********************************************************************
 * Module:  FillPhoneNumberActivity
 * Description: 填写电话号码的页面栏
 ***********************************************************************/

public class FillPhoneNumberActivity extends Activity {
	private TextView txtQuHao;
	private TextView txtNationality;
	private LinearLayout llFillNumberBack;
	private LinearLayout llNextStep;
	private EditText txtPhoneNum;
	private Button btnNextStep;
	/**
	 * Holds the number read on the last next-step tap, and is overwritten on each tap.
	 */
	private String phoneNumStr;
	// 国籍地区
	private LinearLayout llNationalitySelect;
	private LinearLayout llProtocolName;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so onDestroy relies on
	 * onCreate having set it.
	 */
	SMSUtil util;
	private final String TAG = FillPhoneNumberActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run first, because initData and addEventListener both use the views it
		// looks up.
		initView();
		util = new SMSUtil(this);
		util.registerSmsSdk();
		initData();
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	
	/**
	 * 读取本机号码并填入输入框（超过11位时去掉前3位区号）
	 */
	private void initData() {
		String num = Function.getMobileNum(this);
		// A null result from getMobileNum leaves the field as the layout defines it.
		if(num != null){
			// Values longer than 11 characters lose their first three characters. For example, a
			// 14-character value keeps its last 11, while a 13-character value keeps 10 and would
			// then fail checkPhoneNumber.
			if(num.length() > 11) {
				num = num.substring(3);			
			}
			
			txtPhoneNum.setText("" + num);
		}
		
	}

	/********************************************************************************
	 * Method：initView() 功能：获取控件
	 ********************************************************************************/
	private void initView() {
		setContentView(R.layout.register01);
		// 国籍的区号、名字、获取国籍区号的编辑框
		txtQuHao = (TextView) findViewById(R.id.txtQuHao); 
		txtNationality =(TextView) findViewById(R.id.txtNationality);
		llNationalitySelect = (LinearLayout) findViewById(R.id.llNationalitySelect);
		llProtocolName = (LinearLayout) findViewById(R.id.llProtocolName);
		//返回、下一步
		llFillNumberBack = (LinearLayout) findViewById(R.id.llFillNumberBack);
		llNextStep = (LinearLayout) findViewById(R.id.llFillNumberNextStep);
		// 获取电话号码的编辑框
		txtPhoneNum = (EditText) findViewById(R.id.txtPhoneNum);
		// 下一步
		btnNextStep = (Button) findViewById(R.id.btnNextStepFillPhoneNumber);

	}

	// 给控件添加事件监听
	private void addEventListener() {
		// 国籍选择，点击暂无操作
		llNationalitySelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The row and the button each get their own NextStepListener, and both run the same check
		// and jump.
		llNextStep.setOnClickListener(new NextStepListener());
		btnNextStep.setOnClickListener(new NextStepListener());

		// 为返回箭头按钮添加监听
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llFillNumberBack.setOnClickListener(listener);
		// 为产品与服务协议添加监听
		llProtocolName.setOnClickListener(new NoParamJumpEventListener(
				this, ProductServiceProtocolActivity.class));

	}

	// 为下一步添加监听

	class NextStepListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String quhaoStr = txtQuHao.getText().toString();
			phoneNumStr = txtPhoneNum.getText().toString();
			// The code request always passes country code "86"; the area-code text is only
			// forwarded as the "quhao" extra.
			if (checkPhoneNumber(phoneNumStr)) {
				util.getVerificationCode("86", phoneNumStr);
				Intent intent = new Intent(FillPhoneNumberActivity.this,
						FillVerificationCodeActivity.class);
				intent.putExtra("tag", "register");
				intent.putExtra("quhao", quhaoStr);
				intent.putExtra("number", phoneNumStr);
				// The extras "tag", "quhao" and "number" are the keys that
				// FillVerificationCodeActivity.initView reads.
				startActivity(intent);
			} else {
				// A rejected number is wiped and refocused so that the user retypes it from
				// scratch.
				txtPhoneNum.setText("");
				txtPhoneNum.requestFocus();
				Toast.makeText(FillPhoneNumberActivity.this, "号码不合法，请确认",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	// 判断电话号码是否合法
	private boolean checkPhoneNumber(String number) {
		// 验证规则
		String telRegex = "^[1][3458][0-9]{9}$";
		// The number must be exactly 11 digits, starting with 1 and with 3, 4, 5 or 8 second.
		// "13800000000" passes, "12800000000" fails on the second digit, and a 10-digit value
		// fails on length. The pattern is compiled on every call.
		return Pattern.compile(telRegex).matcher(number).matches();
	}

	// 销毁活动
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Swaps in an empty layout, then unregisters the SMS helper before the superclass
		// teardown.
		setContentView(R.layout.view_null);
		util.unregisterSmsSdk();
		super.onDestroy();
	}

}
