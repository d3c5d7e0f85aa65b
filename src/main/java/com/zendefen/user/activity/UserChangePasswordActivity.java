/*
 * Lets the user change their password. The screen validates the old, new and confirmation fields
 * on submit, then sends the old and new passwords, with the stored auth id and username, to a
 * change-password service. The service reports back through a listener that posts to this
 * activity's handler. The handler reads a JSON code from the message's respData string and either
 * forces re-login, closes the screen on success, or clears the form when the old password is
 * rejected. onCreate must call initView before addEventListener, because the listener setup uses
 * the button that initView finds.
 */
package com.zendefen.user.activity;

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
import com.zendefen.common.ReLoginUtil;
import com.zendefen.user.listener.ServiceChangePasswordSyncListener;
import com.zendefen.user.service.ChangePasswordService;
import com.zendefen.user.service.ChangePasswordServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

public class UserChangePasswordActivity extends Activity {

	private EditText oldPassEtx;
	private EditText newPassEtx;
	private EditText repeatNewPassEtx;
	private Button changePasswordBtn;

	/**
	 * Copies of the three field texts. checkPassword reads them again on every submit, so the
	 * values captured in initView are replaced before chanPassword uses them.
	 */
	private String oldPassWord;
	private String newPassword;
	private String repeatPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must come first: addEventListener calls setOnClickListener on
		// changePasswordBtn, which is only assigned in initView.
		initView();
		
		addEventListener();
		
		// Registers the activity in GlobalApplication's list; onDestroy removes it again.
		GlobalApplication.addActivity(this);

	}

	private void addEventListener() {
		LinearLayout btn = (LinearLayout) findViewById(R.id.backLayout);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.llTitleDrawDownImg);
		//提交修改密码
		changePasswordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server is called only for a fully valid form; checkPassword has already
				// shown a toast for whatever failed.
				if (checkPassword()) {
					chanPassword();// 与服务器交互修改密码
				}
			}
		});
		
		btn.setOnClickListener(listener);
	}

	private void initView() {
		
		setContentView(R.layout.alter_password);

		oldPassEtx = (EditText) findViewById(R.id.txtOlePwd);
		newPassEtx = (EditText) findViewById(R.id.txtNewPwd);
		repeatNewPassEtx = (EditText) findViewById(R.id.txtComfirmPwd);
		changePasswordBtn = (Button) findViewById(R.id.changePasswordSubmit);
		oldPassWord = oldPassEtx.getText().toString();
		newPassword = newPassEtx.getText().toString();
		repeatPassword = repeatNewPassEtx.getText().toString();

	}
	
	/**
	 * Builds the request from the global login values and the texts captured by checkPassword.
	 * new_pwd is sent from repeatPassword, which equals newPassword whenever checkPassword
	 * returned true. The reply arrives later in handler through the listener.
	 */
	private void chanPassword() {
		
		ChangePasswordService userChangePassword = new ChangePasswordServiceImpl(UserChangePasswordActivity.this);
		ServiceChangePasswordSyncListener listener = new ServiceChangePasswordSyncListener(handler);
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("auth_id", Constants.AUTH_ID);
		map.put("username", Constants.userName);
		map.put("old_pwd", oldPassWord);
		map.put("new_pwd", repeatPassword);
		
		userChangePassword.changePassword(map, listener);

	}

	/**
	 * Needs a JSON string under respData whose code field is a string. Code -3 sends the user to
	 * log in again and closes this screen, 0 means success, and -4 means the old password was
	 * wrong. Any other code gets no feedback, and a parse failure is only printed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json;
			try {
				json = new JSONObject(msg.getData().getString("respData"));
				Log.i("json", json.toString());
				if ("-3".equals(json.getString("code"))) {
					ReLoginUtil.reLogin(UserChangePasswordActivity.this);
					finish();
				} else if ("0".equals(json.getString("code"))) {// 密码修改成功
					Toast.makeText(UserChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else if ("-4".equals(json.getString("code"))) {// 原始密码错误
					// All three fields are cleared, so the user retypes the whole form.
					oldPassEtx.setText("");
					newPassEtx.setText("");
					repeatNewPassEtx.setText("");
					Toast.makeText(UserChangePasswordActivity.this,
							"原始密码不正确，无法修改", Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Checks the fields in a fixed order and stops at the first failure, clearing and focusing
	 * that field and showing a toast: old empty, new empty, new length outside 6 to 16,
	 * confirmation empty, new same as old, confirmation different. Example: old "abc", new
	 * "abc123", confirm "abc124" passes the length check (6) but fails the last one, so only the
	 * confirmation is cleared. Returns true only if every check passes.
	 */
	private boolean checkPassword() {
		boolean flag = false;
		oldPassWord = oldPassEtx.getText().toString();
		newPassword = newPassEtx.getText().toString();
		repeatPassword = repeatNewPassEtx.getText().toString();
		/*
		 * 对原始密码，新密码，确认密码进行验证！！！！
		 */
		int length = 0;
		if (oldPassWord.equals("")) {
			oldPassEtx.setText("");
			oldPassEtx.requestFocus();
			Toast.makeText(UserChangePasswordActivity.this, "原始密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (newPassword.equals("")) {
			newPassEtx.setText("");
			newPassEtx.requestFocus();
			Toast.makeText(UserChangePasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			length = newPassword.length();
			// Length counts chars and both bounds are inclusive: 5 fails, 6 and 16 pass, 17 fails.
			if (length >= 6 && length <= 16) {
				if (repeatPassword.equals("")) {
					repeatNewPassEtx.setText("");
					repeatNewPassEtx.requestFocus();
					Toast.makeText(UserChangePasswordActivity.this,
							"确认密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					oldPassWord = oldPassEtx.getText().toString();
					newPassword = newPassEtx.getText().toString();
					if (newPassword.equals(oldPassWord)) {
						newPassEtx.setText("");
						repeatNewPassEtx.setText("");
						newPassEtx.requestFocus();
						Toast.makeText(UserChangePasswordActivity.this,
								"新密码和原始密码一样，请确认", Toast.LENGTH_SHORT).show();
					} else {
						newPassword = newPassEtx.getText().toString();
						repeatPassword = repeatNewPassEtx.getText().toString();
						if (!newPassword.equals(repeatPassword)) {
							repeatNewPassEtx.setText("");
							repeatNewPassEtx.requestFocus();
							Toast.makeText(UserChangePasswordActivity.this,
									"两次密码不一致，请确认", Toast.LENGTH_SHORT).show();
						} else {
							flag = true;
						}
					}
				}
			} else {
				newPassEtx.setText("");
				newPassEtx.requestFocus();
				Toast.makeText(UserChangePasswordActivity.this,
						"建议密码位数设置为6——16位", Toast.LENGTH_SHORT).show();
			}

		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Removes queued messages before handler is set to null, so a response already waiting in
		// the queue is not handled after destruction.
		handler.removeCallbacksAndMessages(null);
		handler=null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
