/*
 * Shows the user's account balance and offers a jump to the recharge screen. initView loads the
 * layout and asks UserInfoUtil for the user info, writing its sum into the balance field when the
 * listener is called. addEventListener then wires the back row and the recharge row, so it must
 * run after initView has found those views. The activity registers with GlobalApplication on
 * create and unregisters on destroy.
 */
package com.zendefen.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.gkjy.common.UserInfoUtil;
import com.zendefen.login.listener.NoParamJumpEventListener;
import com.zendefen.user.bean.UserInfo;
import com.zendefen.user.listener.UserInfoListener;

import fenrinex.com.R;

/**
 * 查询余额
 */
public class AccountCheckBalance extends Activity {
	private LinearLayout llAccountRecharge;

	private EditText txtAccountBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		GlobalApplication.addActivity(AccountCheckBalance.this);
	}

	private void initView() {
		setContentView(R.layout.check_balance);
		llAccountRecharge = (LinearLayout) findViewById(R.id.llAccountRecharge);
		txtAccountBalance = (EditText) findViewById(R.id.txtAccountBalance);
		// 读取用户账户余额
		UserInfoUtil.getUserInfo(AccountCheckBalance.this,
				new UserInfoListener() {
					@Override
					public UserInfo getUserInfo(UserInfo oUserInfo) {
						// The sum is turned into text by appending an empty string, so a value of
						// 12.5 shows as "12.5".
						txtAccountBalance.setText(oUserInfo.getSum() + "");
						return null;
					}
				});
	}

	private void addEventListener() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.backLayout);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		ll.setOnClickListener(listener);
		llAccountRecharge.setOnClickListener(new NoParamJumpEventListener(
				AccountCheckBalance.this, AccountRecharge.class));

	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(AccountCheckBalance.this);
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
