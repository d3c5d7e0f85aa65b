/*
 * Collects a new phone number to bind to the account, and shows Constants.userName above the input
 * field. onCreate builds the views and creates and registers the SMSUtil before attaching the
 * listeners that call it; onDestroy unregisters it. Either next-step control reads the field into
 * phoneNumStr and validates it. A valid number gets a verification-code request with country code
 * 86 and is passed to FillVerificationCodeActivity tagged "bind", and then this screen finishes.
 */
package com.zendefen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.register.activity.FillVerificationCodeActivity;
import com.zendefen.register.util.SMSUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenrinex.com.R;

public class AlterBindPhoneFillNumberActivity extends Activity{
	private LinearLayout llBack;
	private LinearLayout llNextStep;
	private EditText txtPhoneNumber;
	private Button btnNextStep;
	private TextView txtBindedPhone;
	private String phoneNumStr;
	
	SMSUtil util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		util=new SMSUtil(this);
		util.registerSmsSdk();
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	private void initView() {
		setContentView(R.layout.alter_bind_phone_fill_phonenum);
		llBack=(LinearLayout) findViewById(R.id.llFillVCBack);
		llNextStep=(LinearLayout)findViewById(R.id.llFillBindNumNextStep);
		txtPhoneNumber=(EditText)findViewById(R.id.txtPhoneNumber);
		btnNextStep=(Button)findViewById(R.id.btnFillNumNextStep);
		txtBindedPhone=(TextView)findViewById(R.id.txtBindedPhone);
		txtBindedPhone.setText(Constants.userName);
	}
	private void addEventListener() {
		BackButtonEventListener backButtonEvent=new BackButtonEventListener(
				 AlterBindPhoneFillNumberActivity.this);
		llBack.setOnClickListener(backButtonEvent);
		llNextStep.setOnClickListener(new NextStepListener());
		btnNextStep.setOnClickListener(new NextStepListener());
	}
	
	//判断手机号是否合法
	private boolean checkPhoneNumber(String phoneNumStr){
		// Empty input and malformed input each clear the field, refocus it and show their own
		// toast; flag stays true only when the regex matches.
		boolean flag=true;
		if("".equals(phoneNumStr)){
			txtPhoneNumber.setText("");
			txtPhoneNumber.requestFocus();
			Toast.makeText(AlterBindPhoneFillNumberActivity.this,
					   "号码为空", Toast.LENGTH_SHORT).show();
			flag=false;
		}else{
			 // Requires exactly 11 digits: a leading 1, then 3, 4, 5 or 8, then nine more digits.
			 // "15000000000" passes, "16000000000" fails on the second digit, and "1500000000"
			 // fails because it has only ten digits.
			 Pattern p = Pattern.compile("^[1][3458][0-9]{9}$"); //验证手机号
		     Matcher m = p.matcher(phoneNumStr);
			   if(m.matches()){
				   
			   }else{
				   txtPhoneNumber.setText("");
				   txtPhoneNumber.requestFocus();
				   Toast.makeText(AlterBindPhoneFillNumberActivity.this,
						   "号码不合法，请确认。", Toast.LENGTH_SHORT).show();
				   flag=false;
			   }
		}
		
		return flag;
	}
	/**
	 * One instance is attached to the row and another to the button, so both run the same
	 * validation and write the shared phoneNumStr field.
	 */
	class NextStepListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			phoneNumStr=txtPhoneNumber.getText().toString();
			if(checkPhoneNumber(phoneNumStr)){
				util.getVerificationCode("86", phoneNumStr);//获取验证码
				//执行下一个界面	
				Intent intent=new Intent(AlterBindPhoneFillNumberActivity.this,
						FillVerificationCodeActivity.class);
				//进行标记：此次是绑定手机号
				intent.putExtra("tag", "bind");
				intent.putExtra("quhao", "+86");
				intent.putExtra("number", phoneNumStr);
				// The extras tag "bind", quhao "+86" and number tell the next screen which flow it
				// is serving and which number the code was requested for.
				startActivity(intent);
				// Calling finish() takes this screen off the back stack, so leaving the code
				// screen does not return here.
				finish();
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		setContentView(R.layout.view_null);
		
		// Pairs with the registerSmsSdk call made in onCreate.
		util.unregisterSmsSdk();
		
		super.onDestroy();
	}
}
