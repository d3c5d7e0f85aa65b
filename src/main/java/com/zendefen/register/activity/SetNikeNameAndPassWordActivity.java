/*
 * Last registration step: sets a password for the number passed in. The finish button validates
 * the password and then sends a registration request that uses the number as both username and
 * mobile. The handler reads the result codes: -4 means the account already exists, and 0 stores
 * the number in Constants and logs in with the same number and password through LoginUtil. The
 * handler instance passed to that LoginUtil is this same field, so its messages come back to this
 * same method.
 */
package com.zendefen.register.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.LoginUtil;
import com.zendefen.register.listener.ServiceRegisterSyncListener;
import com.zendefen.register.service.RegisterService;
import com.zendefen.register.service.RegisterServiceImpl;

import java.util.HashMap;
import java.util.Map;

import fenrinex.com.R;

/***********************************************************************
 * Module:  SetNikeNameAndPassWordActivity
 * Description: 设置昵称和密码的页面栏
 ***********************************************************************/

public class SetNikeNameAndPassWordActivity extends Activity {
	private EditText txtNikeName;
	private EditText txtLoginPwd;
	private Button btnFinishRegister;
	private LinearLayout llSetNikeAndPwdBack;
	private String nikeName;
	/**
	 * Set by checkInfo and read again in handleMessage for the login, so checkInfo must run before
	 * register.
	 */
	private String password;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	/********************************************************************************
	 * Method：initView()
	 * 功能：获取控件
	 ********************************************************************************/
	private void initView() {
		setContentView(R.layout.set_nikename_password);
		// Taken from the "number" extra that FillVerificationCodeActivity passes on the "register"
		// path.
		number = getIntent().getStringExtra("number");

		txtLoginPwd = (EditText) findViewById(R.id.txtLoginPwd);
		btnFinishRegister = (Button) findViewById(R.id.btnFinishRegister);
		llSetNikeAndPwdBack = (LinearLayout) findViewById(R.id.llSetNikeAndPwdBack);
	}
	
	/********************************************************************************
	 * Method：addEventListener() 
	 * 功能：添加控件监听
	 ********************************************************************************/
	private void addEventListener() {
		// 给返回箭头添加监听事件
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llSetNikeAndPwdBack.setOnClickListener(listener);
		// 给完成按钮添加监听事件
		btnFinishRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检验密码框是否为空、判断密码长度是否合法
				if(checkInfo()){
					//连接网络、注册完成
					register(number,password,number);	
				}
				
			}
		});
	}
	
	/**
	 * Method：checkInfo() 
	 * 功能：检测密码是否合法
	 * @return 密码不为空且长度为6-16位时返回true
	 */
	private boolean checkInfo() {
		// An empty password shows one toast, and a length outside 6 to 16 shows another. For
		// example, 5 characters are rejected, 16 are accepted and 17 are rejected; either failure
		// refocuses the field.
		boolean bool = false;
			password = txtLoginPwd.getText().toString();
			if(password.equals("")){
				txtLoginPwd.requestFocus();
				Toast.makeText(SetNikeNameAndPassWordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(password.length()>16||password.length()<6){
				txtLoginPwd.requestFocus();
				Toast.makeText(SetNikeNameAndPassWordActivity.this, "密码长度不合法", Toast.LENGTH_SHORT).show();
			}else{
				bool = true;
			}
		return bool;
	}
	
	/**
	 * Method:   register() 
	 * 功能：注册
	 */
	private void register(String username,String password,String mobile){
		//连接网络、注册
		RegisterService server = new RegisterServiceImpl(this);
		// The keys "username", "password" and "mobile" are the parameters handed to
		// RegisterService.register.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("username",username);
		params.put("password", password);
		params.put("mobile", mobile);
		ServiceRegisterSyncListener listener = new ServiceRegisterSyncListener(handler);
		server.register(params, listener);
	}
	
	/**
	 * A field initializer, so it exists from construction, before any click can call register.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i("code", msg.what+"");
			// Codes other than -4 and 0 are logged and otherwise ignored.
			if(msg.what == -4){
				Toast.makeText(SetNikeNameAndPassWordActivity.this, "该账户已经注册", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 0){
				// Constants.userPhone is set before the login starts.
				Constants.userPhone = number;
				// LoginUtil gets this same handler, so whatever it posts is handled by these same
				// branches.
				LoginUtil util = new LoginUtil(SetNikeNameAndPassWordActivity.this,handler);
				util.login(number,password,"android");
			}			
		}
	};
	
	/********************************************************************************
	 * Method：onDestroy() 
	 * 功能：销毁界面
	 ********************************************************************************/
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		handler.removeCallbacksAndMessages(null);
		// Pending messages are removed before the field is nulled, and the empty layout is set
		// afterwards.
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
