/*
 * Shows the recharge amount and a pay button for one order, then pays it in the background and
 * reports the outcome. The order id and amount come from the launching intent's "order_id" and
 * "money_num" extras. Pressing the button runs PayTask, which calls PaymentService.pay with those
 * values and a notify URL built from Contants.ip. The task then shows a toast and closes the
 * screen. The activity adds itself to GlobalApplication's activity list on create and removes
 * itself on destroy, so killAllActivity can finish it.
 */
package com.zendefen.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import billing.PaymentService;

import com.zendefen.common.GlobalApplication;
import com.zendefen.madaptor.common.Contants;

/**
 * 支付宝充值支付界面，接收充值订单号和金额
 */
public class AlipayActivity extends Activity {

	private String orderId;
	private double moneyNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("order_id");
		// A missing "money_num" extra gives 0, which is shown and passed to the payment call as
		// is.
		moneyNum = intent.getDoubleExtra("money_num", 0);
		initView();
		GlobalApplication.addActivity(this);
	}

	private void initView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView moneyTxt = new TextView(this);
		moneyTxt.setText("充值金额：" + moneyNum + "元");
		layout.addView(moneyTxt);
		Button payBtn = new Button(this);
		payBtn.setText("支付");
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PayTask().execute();
			}
		});
		layout.addView(payBtn);
		setContentView(layout);
	}

	/**
	 * 后台支付，支付服务在支付成功后通知服务器
	 */
	private class PayTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			String notifyUrl = "http://" + Contants.ip + "/billing/notify";
			return PaymentService.pay(orderId, moneyNum, notifyUrl);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any result other than PAID, such as a failure code, takes the not-completed branch;
			// the screen finishes in both cases.
			if (result == PaymentService.PAID) {
				Toast.makeText(AlipayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AlipayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(this);
		super.onDestroy();
	}
}
