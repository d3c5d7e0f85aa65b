/*
 * Final step of phone-based password recovery: takes the number from the "number" extra, lets the
 * user type and confirm a new password, and submits it. The finish button runs checkPassword. Only
 * when that passes does it send username = phone and password = the confirmed value through
 * FindPasswordByPhoneServiceImpl. The service's listener posts to the handler. On what 0 the
 * handler shows success, opens LoginActivity and closes this screen; on -5 it reports that the
 * user name does not exist; other codes are ignored.
 */
package com.zendefen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendefen.common.GlobalApplication;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.user.listener.ServiceFindPasswordByPhoneListener;
import com.zendefen.user.service.FindPasswordByPhoneService;
import com.zendefen.user.service.FindPasswordByPhoneServiceImpl;

import java.util.HashMap;
import java.util.Map;

import fenrinex.com.R;

public class ForgetPasswordSetNew extends Activity {
	
	private EditText txtSetNewPwd;
	private EditText txtConfirmPwd;
	private Button btnFinishAlter;
	private String newPassword;
	private String repeatPassword;
	private String phone;
	private LinearLayout back;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		GlobalApplication.addActivity(this);
	}
	private void initView() {
		setContentView(R.layout.forget_password_setnewpwd);
		txtSetNewPwd=(EditText)findViewById(R.id.txtSetNewPwd);
		txtConfirmPwd=(EditText)findViewById(R.id.txtConfirmPwd);
		btnFinishAlter=(Button)findViewById(R.id.btnFinishAlter);
		// These reads happen before the user has typed anything. checkPassword reads both fields
		// again on every click, so these initial values are not what gets submitted.
		newPassword=txtSetNewPwd.getText().toString();
		repeatPassword=txtConfirmPwd.getText().toString();
		back=(LinearLayout)findViewById(R.id.llSetNikeAndPwdBack);
		
		//获取手机号
		Intent intentReceive=getIntent();
		// The number passed in by the previous screen under "number" becomes the username sent to
		// the service.
		phone=intentReceive.getStringExtra("number");
		Log.i("phone", phone);
	}
	private void addEventListener() {
		btnFinishAlter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkPassword()){
					// The confirmation is re-read after validation so that the submitted value is
					// the confirmed text, which checkPassword has just shown equals the new
					// password.
					repeatPassword=txtConfirmPwd.getText().toString();
					findPasswordByPhone(phone, repeatPassword);
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ForgetPasswordSetNew.this.finish();
			}
		});
	}
	//找回密码
	private void findPasswordByPhone(String phone,String newpwd){
		FindPasswordByPhoneService findPasswordByPhoneService=
				new FindPasswordByPhoneServiceImpl(ForgetPasswordSetNew.this);
		ServiceFindPasswordByPhoneListener listener
		   =new ServiceFindPasswordByPhoneListener(handler); 
		Map<Object, Object> map
		   = new HashMap<Object, Object>();
		map.put("username", phone);
		map.put("password", newpwd);
		findPasswordByPhoneService.findPasswordByPhone(map, listener);
	}
	Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("====", msg.what+"");
            if(msg.what==0){
                Toast.makeText(ForgetPasswordSetNew.this, "新密码设置成功", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                ForgetPasswordSetNew.this.finish();    
            }else  if(msg.what==-5){
                Toast.makeText(ForgetPasswordSetNew.this, "用户名不存在", Toast.LENGTH_SHORT).show();
            }
        }
    };
	
	//检测新密码是否合法
	private boolean checkPassword(){
		// Checks run in order and stop at the first failure: empty new password, length outside 6
		// to 16, empty confirmation, then mismatch. Each failure clears the offending field,
		// focuses it and shows a toast.
		boolean flag=false;
		newPassword=txtSetNewPwd.getText().toString();
		repeatPassword=txtConfirmPwd.getText().toString();
		
		if(newPassword.equals("")){
			txtSetNewPwd.setText("");
			txtSetNewPwd.requestFocus();
			Toast.makeText(ForgetPasswordSetNew.this,
					   "新密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(newPassword.length()<6||newPassword.length()>16){
			txtSetNewPwd.setText("");
			txtSetNewPwd.requestFocus();
			Toast.makeText(ForgetPasswordSetNew.this,
					   "建议密码位数设置为6——16位", Toast.LENGTH_SHORT).show();
		}else if(repeatPassword.equals("")){
			txtConfirmPwd.setText("");
			txtConfirmPwd.requestFocus();
			Toast.makeText(ForgetPasswordSetNew.this,
					   "确认密码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			newPassword=txtSetNewPwd.getText().toString();
			repeatPassword=txtConfirmPwd.getText().toString();
			// A mismatch clears only the confirmation, so the user retypes it to match the kept
			// new password.
			if(!newPassword.equals(repeatPassword)){
				txtConfirmPwd.setText("");
				txtConfirmPwd.requestFocus();
				Toast.makeText(ForgetPasswordSetNew.this,
						   "两次密码不一致，请确认", Toast.LENGTH_SHORT).show();
			}
			else{
				flag=true;
			}
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Passing a null token removes every message and callback queued on this handler before
		// the field is cleared.
		handler.removeCallbacksAndMessages(null);
        handler=null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
