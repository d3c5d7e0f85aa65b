/*
 * Recharge screen that shows the current balance, validates the entered amount and sends a
 * recharge request whose reply comes back through the handler field. A click on the recharge
 * button runs checkRechargeInfo and then recharge. recharge builds a map with auth id, user name
 * and amount, and passes a ServiceRechargeSyncListener wrapping the handler to
 * RechargeServiceImpl. The handler reads the JSON string under respData, sends the user to
 * re-login on code -3, and on code 0 opens AlipayActivity with the order id and amount. A tap on
 * any of the three pay-method views only shows a toast.
 */
package com.zendefen.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendefen.account.listener.ServiceRechargeSyncListener;
import com.zendefen.account.service.RechargeService;
import com.zendefen.account.service.RechargeServiceImpl;
import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.UserInfoUtil;
import com.zendefen.user.bean.UserInfo;
import com.zendefen.user.listener.UserInfoListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenrinex.com.R;

/**
 * 充值界面
 */
public class AccountRecharge extends Activity {

	private static final String TAG = "AccountRecharge";

	private LinearLayout llPayMethodSelect;

	private LinearLayout payMethod;

	private EditText txtPayMethod;

	private EditText moneyNumEdit;

	private String moneyNumStr;

	private LinearLayout llMoneyNumSelect; //充值金额选择

	/**
	 * The amount as typed by the user. It is read from moneyNumEdit in initView, checkRechargeInfo
	 * and recharge, and is sent both as the request's money value and as money_num to
	 * AlipayActivity.
	 */
	private double moneyNum; // 充值金额

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		addHint();

		GlobalApplication.addActivity(AccountRecharge.this);
	}

	/**
	 * 初始化页面数据
	 * 
	 */
	private void initView() {
		setContentView(R.layout.account_recharge);
		llPayMethodSelect = (LinearLayout) findViewById(R.id.llPayMethodSelect);
		payMethod = (LinearLayout) findViewById(R.id.payMethod);
		txtPayMethod = (EditText) findViewById(R.id.txtPayMethod);

		final EditText txtAccountBalance = (EditText) findViewById(R.id.txtAccountBalance);

		moneyNumEdit = (EditText) findViewById(R.id.moneyNumEdit);
		// An empty field gives 0. Otherwise the text is parsed, and parseDouble throws
		// NumberFormatException on text that is not a number.
		if ("".equals(moneyNumEdit.getText().toString())) {
			moneyNum = 0;
		} else {
			moneyNum = Double.parseDouble(moneyNumEdit.getText().toString());
		}

		// 读取用户账户余额
		UserInfoUtil.getUserInfo(AccountRecharge.this,
				new UserInfoListener() {
					@Override
					public UserInfo getUserInfo(UserInfo oUserInfo) {
						txtAccountBalance.setText(oUserInfo.getSum() + "");
						return null;
					}
				});

		Button rechargeBtn = (Button) findViewById(R.id.btnRecharge);
		rechargeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击充值按钮
				if(checkRechargeInfo()){
					recharge();
				}
			}

		});
	}

	private void addEventListener() {
		LinearLayout btn = (LinearLayout) findViewById(R.id.backLayout);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		btn.setOnClickListener(listener);
	}

	private void addHint() {
		txtPayMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "目前只支持支付宝充值",
						Toast.LENGTH_SHORT).show();
			}
		});

		llPayMethodSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "目前只支持支付宝充值",
						Toast.LENGTH_SHORT).show();
			}
		});

		payMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "目前只支持支付宝充值",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 充值
	 */
	private void recharge() {
		// Rereads the field so the amount sent matches what is on screen when the button is
		// clicked. checkRechargeInfo has already refused empty and zero values.
		if("".equals(moneyNumEdit.getText().toString())){
			moneyNum = 0;
		}else {
			moneyNum = Double.parseDouble(moneyNumEdit.getText().toString());
		}

		RechargeService rechargeService = new RechargeServiceImpl(AccountRecharge.this);
		ServiceRechargeSyncListener listener = new ServiceRechargeSyncListener(handler);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("auth_id", Constants.AUTH_ID);
		map.put("username", Constants.userName);
		map.put("money", moneyNum);
		rechargeService.recharge(map, listener);
	}

	/**
	 * 充值信息校验
	 */
	private boolean checkRechargeInfo() {
		boolean result = false;
		moneyNumStr = moneyNumEdit.getText().toString();
		// Empty and zero amounts are refused with a toast, and focus is moved back to the field.
		// For example, 0.00 parses to 0.0 and is refused, while 0.01 passes.
		if(moneyNumStr.equals("")){
			moneyNumEdit.requestFocus();
			Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
		}else{
			moneyNum = Double.parseDouble(moneyNumStr);
			if(moneyNum == 0){
				moneyNumEdit.requestFocus();
				Toast.makeText(this, "充值金额不能为0", Toast.LENGTH_SHORT).show();
			}else{
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		GlobalApplication.removeActivity(AccountRecharge.this);
		// Clears any messages still queued for the handler before the field is set to null.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the activity, which is the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json;
			try {
				json = new JSONObject(msg.getData().getString("respData"));
				Log.i("json", json.toString());
				// The code is compared as a string, and getString turns a JSON number into text,
				// so both "-3" and -3 match. Codes other than -3 and 0 are ignored.
				if ("-3".equals(json.getString("code"))) {
					ReLoginUtil.reLogin(AccountRecharge.this);
					AccountRecharge.this.finish();
				} else if ("0".equals(json.getString("code"))) {
					String order_id = json.getString("order_id");
	    			Intent intent = new Intent(AccountRecharge.this, AlipayActivity.class);
	    			intent.putExtra("order_id", order_id);
	    			Log.i("OrderId", order_id);
	    			// Passes the value set by the most recent validation or recharge call, not a
	    			// fresh read of the field.
	    			intent.putExtra("money_num", moneyNum);
	    			AccountRecharge.this.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
