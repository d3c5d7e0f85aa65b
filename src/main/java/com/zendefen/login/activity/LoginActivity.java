/*
 * Shows the login screen, checks the entered username and password, and sends them to a login
 * service whose result comes back through a Handler. Until the isAcceptProtocol flag in the
 * basic_info preferences is true, each creation opens a dialog asking the user to accept the
 * service protocol; declining stores false and closes the screen. A login tap shows the progress
 * bar, may first fill the music play queue, then validates the fields, saves or clears the
 * remembered credentials per the keep-password toggle, and disables the button until the handler
 * answers.
 */
package com.zendefen.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.about.activity.ProductServiceProtocolActivity;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.gkjy.common.CommonDialog;
import com.zendefen.login.listener.NoParamJumpEventListener;
import com.zendefen.login.listener.ServiceLoginSyncListener;
import com.zendefen.login.service.LoginService;
import com.zendefen.login.service.LoginServiceImpl;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.MusicListUtil2;
import com.zendefen.register.activity.FillPhoneNumberActivity;
import com.zendefen.user.activity.ForgetPasswordFillPhoneNumberActivity;

import java.util.HashMap;
import java.util.Map;

import fenrinex.com.R;

public class LoginActivity extends Activity{
	private static final String TAG = "LoginActivity";

	private EditText usernameEdit;
	private EditText passwordEdit;
	private Button regBtn;
	private Button LoginBtn;
	private String username;
	private String password;
	private TextView txtForgetPassword;
	private SharedPreferences sf;
	private LinearLayout llKeepPassWord;
	private ImageView imgIsKeepPassword;
	private ProgressBar loginProgressBar;
	
	private Dialog protocolDialog;
	//协议栏关联常量  是否接受服务协议
	private boolean isAcceptProtocol = false;
	//密码保存全局变量
	private boolean isChecked = false;

	/**
	 * 初始化页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Must be loaded before the protocol check and before any listener touches sf; the same
		// store holds the protocol flag and the saved login fields.
		sf = getSharedPreferences("basic_info", MODE_PRIVATE);
		isAcceptProtocol = sf.getBoolean("isAcceptProtocol", false);
		if(!isAcceptProtocol){
			// The dialog only overlays the screen; listeners are still attached below so the page
			// works once the protocol is accepted.
			showProtocolDialog();
		}
		addListener();
		GlobalApplication.addActivity(this);
	}

	/**
	 * 各事件监听方法
	 */
	private void addListener() {
		llKeepPassWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the flag and the checkbox image change here; nothing is written to
				// preferences until a login attempt reaches pwdIsKeep.
				if(isChecked){
					isChecked = false;
					imgIsKeepPassword.setBackgroundResource(R.drawable.checkbox_unchecked);
				}else{
					isChecked = true;
					imgIsKeepPassword.setBackgroundResource(R.drawable.checkbox_checked);
				}
			}
		});
		LoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown before validation; check hides it again when a field is empty.
				loginProgressBar.setVisibility(View.VISIBLE);
				// When the play queue holds zero entries, nominateList runs first; either way
				// login follows.
				if (emptyQueue()){
					MusicListUtil2.nominateList(LoginActivity.this);
					login();
				}else{
					login();
				}
			}
		});
		regBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, FillPhoneNumberActivity.class);
				startActivity(intent);
			}
		});

		//忘记密码，跳转到填写手机号页面
		txtForgetPassword.setOnClickListener(new NoParamJumpEventListener(this, ForgetPasswordFillPhoneNumberActivity.class));
	}

	/**
	 * 获取页面中各个控件的实例
	 */
	private void findViewById() {
		// The username and password fields are not looked up here; login finds them on each call.
		loginProgressBar = (ProgressBar) findViewById(R.id.loginProgressBar);
		txtForgetPassword = (TextView) findViewById(R.id.txtForgetPassword);
		imgIsKeepPassword = (ImageView) findViewById(R.id.imgIsKeepPassword);
		llKeepPassWord = (LinearLayout) findViewById(R.id.llKeepPassword);
		LoginBtn = (Button) findViewById(R.id.btnLogin);
		regBtn = (Button) findViewById(R.id.btnRegister);
	}

	/**
	 * 初始化页面布局
	 */
	private void initView() {
		setContentView(R.layout.login);
		findViewById();
	}

	/**
	 * True only when the play queue size is exactly zero.
	 */
	private boolean emptyQueue() {
		int size = PlayQueue.getMusicQueue().size();
		if (0 == size)
			return true;
		else
			return false;
	}

	private void login() {
		// check and pwdIsKeep read these fields, so they must be assigned here before either is
		// called.
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);

		//获取到用户填写的登陆信息
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		
		String mobiletype = "android";
		// With an empty field nothing is sent and the button stays enabled.
		if (this.check()) {
			pwdIsKeep();
			// Disabled before the request goes out so further taps send nothing until
			// handleMessage re-enables it.
			LoginBtn.setEnabled(false);
			login(username, password, mobiletype);
			loginProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void login(String username, String password, String mobiletype) {
		LoginService service = new LoginServiceImpl(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("mobiletype", mobiletype);
		// On success the listener opens the next screen and finishes this activity itself; on
		// error it posts the response code to handler.
		ServiceSyncListener listener = new ServiceLoginSyncListener(this, handler);
		service.login(params, listener);
	}

	/**
	 * 校验用户填写信息
	 */
	private boolean check() {
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Username is tested first, so with both empty only the username toast shows and focus
		// goes there; input of spaces passes because only the exact empty string is rejected.
		if (username.equals("")) {
			usernameEdit.requestFocus();
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			loginProgressBar.setVisibility(View.INVISIBLE);
			return false;
		} else if (password.equals("")) {
			passwordEdit.requestFocus();
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			loginProgressBar.setVisibility(View.INVISIBLE);
			return false;
		}
		return true;
	}

	/**
	 * 协议状态跳转dialog
	 */
	private void showProtocolDialog() {
		// The layout is inflated with no parent, so its size comes from the params given to
		// addContentView below.
		protocolDialog = new Dialog(this, R.style.protocolDialog);
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.product_protocol_dialog, null);
		dialogView.setGravity(Gravity.CENTER);

		TextView protocolName = (TextView)dialogView.findViewById(R.id.protocolName);
		protocolName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,ProductServiceProtocolActivity.class);
				startActivity(intent);
			}
		});

		Button acceptProtocol = (Button) dialogView.findViewById(R.id.acceptProtocolBtn);
		acceptProtocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the next onCreate reads true and skips the
				// dialog.
				SharedPreferences.Editor editor = sf.edit();
				editor.putBoolean("isAcceptProtocol", true);
				editor.commit();
				protocolDialog.dismiss();
			}
		});

		Button unacceptProtocol = (Button) dialogView.findViewById(R.id.unacceptProtocolBtn);
		unacceptProtocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storing false keeps the dialog coming back on the next launch, and finish closes
				// the login screen.
				SharedPreferences.Editor editor = sf.edit();
				editor.putBoolean("isAcceptProtocol", false);
				editor.commit();
				LoginActivity.this.finish();
			}
		});

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		protocolDialog.addContentView(dialogView, params);
		protocolDialog.show();
	}

	/**
	 * Created during construction on the main thread, so messages posted from the listener run
	 * there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its code, hides the progress bar and re-enables the button.
			loginProgressBar.setVisibility(View.INVISIBLE);
			LoginBtn.setEnabled(true);
			// -1：网络异常
			if (msg.what == -1) {
				CommonDialog.showNetSettingDialog(LoginActivity.this);
			}
			// Code 12 clears both fields and puts focus back on the username; codes other than -1
			// and 12 only get the reset above.
			if (msg.what == 12) {
				usernameEdit.setText("");
				usernameEdit.requestFocus();
				passwordEdit.setText("");
				Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
			} 
		}

	};

	private void pwdIsKeep() {
		//保存配置信息
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Checked saves the flag, username, password and mobiletype; unchecked only sets the flag
		// to false and leaves any earlier saved username and password in the store.
		if (isChecked) {
			SharedPreferences.Editor editor = sf.edit();
			editor.putBoolean("isKeepPassword", true);
			editor.putString("username", username);
			editor.putString("password", password);
			editor.putString("mobiletype", "android");
			editor.commit();
		} else {
			SharedPreferences.Editor editor = sf.edit();
			editor.putBoolean("isKeepPassword", false);
			editor.commit();
		}

	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Queued messages are dropped and this activity's reference cleared; the listener built in
		// login keeps its own reference to the same handler.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}


}
