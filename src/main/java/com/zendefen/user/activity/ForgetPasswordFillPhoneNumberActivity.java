/*
 * Starts password recovery by phone. Both the next-step row and the button validate the typed
 * number. A valid number triggers an SMS verification-code request for country code 86 and opens
 * FillVerificationCodeActivity with tag "forget", quhao "+86" and the number. An invalid number
 * refocuses the field and shows a toast. SMSUtil is registered in onCreate and unregistered in
 * onDestroy.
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
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.register.activity.FillVerificationCodeActivity;
import com.zendefen.register.util.SMSUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenrinex.com.R;

public class ForgetPasswordFillPhoneNumberActivity extends Activity{
	private LinearLayout llBack;
	private LinearLayout llNext;
	private EditText txtPhoneNumber;
	private Button btnFillNumNextStep;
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
		setContentView(R.layout.forget_password_fillphonenum);
		llBack=(LinearLayout) findViewById(R.id.llFillVCBack);
		llNext=(LinearLayout)findViewById(R.id.llFillNumNextStep);
		txtPhoneNumber=(EditText)findViewById(R.id.txtPhoneNumber);
		btnFillNumNextStep=(Button)findViewById(R.id.btnFillNumNextStep);
	}
	private void addEventListener() {
		BackButtonEventListener backButtonEvent=new BackButtonEventListener(
				 ForgetPasswordFillPhoneNumberActivity.this);
		llBack.setOnClickListener(backButtonEvent);
		llNext.setOnClickListener(new NextStepListener());
		btnFillNumNextStep.setOnClickListener(new NextStepListener());
	}
	/**
	 * Separate instances serve the row and the button, and each stores the text it reads in
	 * phoneNumStr before validating.
	 */
	class NextStepListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			phoneNumStr=txtPhoneNumber.getText().toString();
			// Empty input has no separate message here: it fails the regex and gets the same
			// invalid-number toast.
			if(checkPhoneNumber(phoneNumStr)){
				
				//获取验证码
				util.getVerificationCode("86", phoneNumStr);
				//执行下一个界面
				Intent intent=new Intent(ForgetPasswordFillPhoneNumberActivity.this,
						FillVerificationCodeActivity.class);
				intent.putExtra("tag", "forget");
				intent.putExtra("quhao", "+86");
				intent.putExtra("number", phoneNumStr);
				// No finish() follows, so this screen stays underneath the next one and back
				// returns to it.
				startActivity(intent);
			}else{
				txtPhoneNumber.requestFocus();
				Toast.makeText(ForgetPasswordFillPhoneNumberActivity.this,
						   "号码不合法，请确认", Toast.LENGTH_SHORT).show();
					}
				}
		}
	private boolean checkPhoneNumber(String phoneNumStr){
		boolean flag=false;
		 // Uses the same 11-digit rule of a 1, then 3, 4, 5 or 8, then nine digits, so
		 // "13000000000" passes and "12000000000" does not.
		 Pattern p = Pattern.compile("^[1][3458][0-9]{9}$"); //验证手机号
	     Matcher m = p.matcher(phoneNumStr);
		   if(m.matches()){
		       flag=true;  
		   } 
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		util.unregisterSmsSdk();
		setContentView(R.layout.view_null);
		super.onDestroy();
		
	}
}
