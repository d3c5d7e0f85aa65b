/*
 * Lets a user who forgot the password request recovery by email. The upload button first runs
 * checkInfo, which checks that the user name is non-empty, then that the email is non-empty, then
 * that the email matches the pattern. It stops at the first failure, focusing the field and
 * showing a toast. On success the user name, email and Constants.AUTH_ID go into a map sent
 * through FindPasswordByPhoneServiceImpl, whose listener posts results to the handler. A message
 * with what 0 produces a confirmation toast, and any other value is ignored.
 */
package com.zendefen.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.user.listener.ServiceFindPasswordByPhoneListener;
import com.zendefen.user.service.FindPasswordByPhoneService;
import com.zendefen.user.service.FindPasswordByPhoneServiceImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenrinex.com.R;

public class ForgetPasswordFillEmailActivity extends Activity {
	
	
	private EditText txtUserName;
	private EditText txtEmail;
	private LinearLayout llBack;
	private Button upload;
	
	/**
	 * Both fields are refreshed from the text boxes on each click before anything is sent.
	 */
	private String username,email;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	private void initView() {
		setContentView(R.layout.forget_password_fillemail);
		txtEmail=(EditText)findViewById(R.id.txtEmail);
		txtUserName=(EditText)findViewById(R.id.txtUserName);
		upload=(Button)findViewById(R.id.btnForgetEmailUpload);
		llBack=(LinearLayout)findViewById(R.id.llFillEmailBack);
	}
	private void addEventListener() {
		BackButtonEventListener backButtonEvent=new BackButtonEventListener(
				 ForgetPasswordFillEmailActivity.this);
		llBack.setOnClickListener(backButtonEvent);
		upload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkInfo()){
					
					//获取文本框信息
					username=txtUserName.getText().toString();
					email=txtEmail.getText().toString();
					findPasswordByEmail(username, email);
				}else{
					return ;
				}
			}
		});
	}
	
	private boolean checkInfo(){
		boolean flag=false;
		email=txtEmail.getText().toString();
		// This is computed before the empty checks, but an empty email is reported by its own
		// branch first, so the "invalid" toast only appears for non-empty text.
		boolean emailValid=checkEmail(email);//检测邮箱是否合法
		
		if(txtUserName.getText().length()==0){
			txtUserName.requestFocus();
			Toast.makeText(ForgetPasswordFillEmailActivity.this,
					   "用户名不能为空", Toast.LENGTH_SHORT).show();
		}else if(txtEmail.getText().toString().length()==0){
			txtEmail.requestFocus();
			Toast.makeText(ForgetPasswordFillEmailActivity.this,
					   "邮箱不能为空", Toast.LENGTH_SHORT).show();
		}else if(emailValid==false){
			txtEmail.requestFocus();
			txtEmail.setText("");
			Toast.makeText(ForgetPasswordFillEmailActivity.this,
					   "您输入的邮箱不合法，请确认", Toast.LENGTH_SHORT).show();
		}else{
			flag=true;
		}
		return flag;
	}
	private boolean checkEmail(String email){
		String check = "[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)*\\.[a-zA-Z]{2,}";   
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}
	//通过邮箱找回密码
	private void findPasswordByEmail(String username,String email){
		FindPasswordByPhoneService findPasswordByPhoneService
		   =new FindPasswordByPhoneServiceImpl(ForgetPasswordFillEmailActivity.this);
		ServiceFindPasswordByPhoneListener listener=
				new ServiceFindPasswordByPhoneListener(handler);
		Map<Object,Object> map
		  =new HashMap<Object,Object>();
		map.put("auth_id",Constants.AUTH_ID);
		map.put("username",username);
		map.put("email", email);
		findPasswordByPhoneService.findPasswordByPhone(map, listener);
	}
	/**
	 * The listener is built with this handler, so service results arrive here, and only what == 0
	 * is acted on.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Toast.makeText(ForgetPasswordFillEmailActivity.this,
						   "验证信息已发送至您的邮箱", Toast.LENGTH_SHORT).show();
			}else{
				return ;
			}
		}
	};
}
