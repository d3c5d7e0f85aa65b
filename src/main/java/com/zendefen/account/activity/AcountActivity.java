/*
 * Menu screen with two rows: one opens AccountCheckBalance and the other opens AccountRecharge,
 * each through a NoParamJumpEventListener. A back row uses BackButtonEventListener. initView must
 * run before addEventListener because the latter sets listeners on the views that initView finds.
 * The activity adds itself to GlobalApplication in onCreate and removes itself in onDestroy.
 */
package com.zendefen.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.login.listener.NoParamJumpEventListener;

import fenrinex.com.R;

/**
 * 查询余额充值界面
 */
public class AcountActivity extends Activity {

	private LinearLayout llCheckBalance;

	private LinearLayout llRechargeableCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		GlobalApplication.addActivity(AcountActivity.this);
	}

	private void initView() {
		setContentView(R.layout.checkbalance_recharge);
		llCheckBalance = (LinearLayout) findViewById(R.id.llCheckBalance);
		llRechargeableCard = (LinearLayout) findViewById(R.id.llRechargeableCard);
	}

	private void addEventListener() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.backLayout);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		ll.setOnClickListener(listener);
		llCheckBalance.setOnClickListener(new NoParamJumpEventListener(
				AcountActivity.this, AccountCheckBalance.class));
		// This row leads to the same recharge screen as the recharge row on the balance page.
		llRechargeableCard.setOnClickListener(new NoParamJumpEventListener(
				AcountActivity.this, AccountRecharge.class));

	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(AcountActivity.this);
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
