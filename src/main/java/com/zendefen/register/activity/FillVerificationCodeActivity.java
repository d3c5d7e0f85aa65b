/*
 * Handles the code-entry step for several flows, chosen by the "tag" extra. onCreate reads the
 * extras, starts a 120-second countdown and registers a receiver for incoming SMS. The receiver
 * pulls a standalone 4-digit code from each message and hands it to the handler, which fills the
 * field. Next step branches on the tag: "forget" opens ForgetPasswordSetNew, "register" opens
 * SetNikeNameAndPassWordActivity, and "bind" sends a user-info update whose reply comes back to
 * the same handler. onDestroy releases the timer, the receiver, the handler and any SMSUtil made
 * by a resend.
 */
package com.zendefen.register.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.Constants;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.ReLoginUtil;
import com.zendefen.gkjy.common.Function;
import com.zendefen.register.util.SMSUtil;
import com.zendefen.user.activity.ForgetPasswordSetNew;
import com.zendefen.user.listener.ServiceUserInfoUpdateSyncListener;
import com.zendefen.user.service.UserinfoUpdateService;
import com.zendefen.user.service.UserinfoUpdateServiceImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenrinex.com.R;

/***********************************************************************
 * Module:  FillVerificationCodeActivity
 * Description: 填写验证码的页面栏
 ***********************************************************************/
public class FillVerificationCodeActivity extends Activity {
	private EditText editVerificationCode;
	private TextView txtQuhao;
	private TextView txtTelPhone;
	private Button btnNextStep;
	private Button btnResidueTime;
	private LinearLayout llFillVCNextStep;
	private LinearLayout llFillVCBack;
	// 验证码的正则提取规则
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	private IntentFilter filter;
	private BroadcastReceiver smsReceiver;
	private SMSUtil util;
	/**
	 * Written by the SMS receiver just before it sends -1; handleMessage then reads it on the main
	 * thread.
	 */
	private String verificationCodeStr;
	private Button btnResend;
	// 定义一个计时器
	private Timer timer;
	// 设定时间的秒数
	int jishi = 120;
	// 用于标记，根据传过来的参数来确定调用哪一个类
	private String tag = "";
	/**
	 * Forwarded to the next screen, used for the bind request, and reused for each resend.
	 */
	private String number;
	// 下一步可用标记
	private static final int CANNEXT = 0;
	// 下一步不可用标记
	private static final int CANNOTNEXT = 1;
	/**
	 * The message what -1 fills in the code captured by the receiver, shows next step and hides
	 * both the resend and countdown buttons. The message what 1 is treated as the reply to the
	 * bind request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				editVerificationCode.setText(verificationCodeStr);
				editVerificationCode.setEnabled(true);
				btnNextStep.setVisibility(View.VISIBLE);
				btnResend.setVisibility(View.INVISIBLE);
				btnResidueTime.setVisibility(View.INVISIBLE);
				btnNextStep.setEnabled(true);
				llFillVCNextStep.setTag(CANNEXT);
			} else if(msg.what == 1) {
				// When Function.getCode returns -3 for the reply's respData, the user is sent to
				// re-login and the success toast is skipped.
				if (Function.getCode(msg.getData().getString("respData")) == -3) {//超时重新登录
					ReLoginUtil.reLogin(FillVerificationCodeActivity.this);
					return;
				}
				Toast.makeText(FillVerificationCodeActivity.this, "绑定手机修改成功", Toast.LENGTH_LONG).show();
				finish();

			}
		}
	};

	// 显示剩余时间的Handle
	private Handler residueTimeRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The timer sends 120, 119 and so on down to 0. At 0 resend appears and this timer is
			// cancelled; any other value, for example 57, is shown as the seconds left.
			if (msg.what == 0) {
				btnResend.setVisibility(View.VISIBLE);
				btnResidueTime.setVisibility(View.INVISIBLE);
				timer.cancel();
			} else {
				btnResidueTime.setText("短信已发送（" + msg.what + "s）");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The countdown starts before the receiver is registered, and both start before the
		// listeners exist.
		residueTimeRefresh();
		getVerificationCode();
		addEvenListener();
		GlobalApplication.addActivity(this);

	}

	/********************************************************************************
	 * Method：initView()
	 * 功能：获取控件
	 ********************************************************************************/
	private void initView() {
		setContentView(R.layout.fill_verification_code);
		// 获取输入的区号、电话号码
		Intent intent = getIntent();
		// 从上一级页面获得用于判断方法调用的标识符
		tag = intent.getStringExtra("tag");
		String quhao = intent.getStringExtra("quhao");
		number = intent.getStringExtra("number");
		// 获取输入验证码的编辑框
		editVerificationCode = (EditText) findViewById(R.id.txtVerificationCode);
		editVerificationCode.setEnabled(true);
		// 区号
		txtQuhao = (TextView) findViewById(R.id.txtQuhao);
		txtQuhao.setText(quhao);
		// 电话号码
		txtTelPhone = (TextView) findViewById(R.id.txtTelPhone);
		txtTelPhone.setText(number);
		// 重新获取验证码，倒计时
		btnResidueTime = (Button) findViewById(R.id.btnResidueTime);
		// 重新获取验证码
		btnResend = (Button) findViewById(R.id.btnResend);
		// 下一步
		btnNextStep = (Button) findViewById(R.id.btnFillVCNextStep);
		// 默认为不可用
		llFillVCNextStep = (LinearLayout) findViewById(R.id.llFillVCNextStep);
		// The row starts tagged CANNOTNEXT; only the -1 message switches it to CANNEXT.
		llFillVCNextStep.setTag(CANNOTNEXT);
		// 返回
		llFillVCBack = (LinearLayout) findViewById(R.id.llFillVCBack);
	}

	/********************************************************************************
	 * Method：addEvenListener()
	 * 功能：为控件添加事件监听
	 ********************************************************************************/
	private void addEvenListener() {
		// 下一步按钮添事件监听
		llFillVCNextStep.setOnClickListener(new NextStepListener());
		btnNextStep.setOnClickListener(new NextStepListener());
		// 返回
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llFillVCBack.setOnClickListener(listener);
		// 重新获取验证码监听
		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// util stays null until the first resend, which is why onDestroy checks it before
				// unregistering. Each resend replaces it with a newly registered instance.
				util = new SMSUtil(getApplicationContext());
				util.registerSmsSdk();
				util.getVerificationCode("86", number);
				// Starts a fresh 120-second countdown on a new Timer and assigns it to timer.
				residueTimeRefresh();
				btnResend.setVisibility(View.INVISIBLE);
				btnResidueTime.setVisibility(View.VISIBLE);
			}
		});
		// 按钮切换
		editVerificationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, including clearing the field, switches to the next-step button; an
				// empty value is caught later in NextStepListener.
				btnResidueTime.setVisibility(View.INVISIBLE);
				btnNextStep.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Method: residueTimeRefresh 功能：从120秒开始倒计时
	 */

	public void residueTimeRefresh() {
		jishi = 120;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's thread, so the value goes through the handler to touch
				// views. The post-decrement sends the current value first, so the first tick, at
				// delay 0, sends 120.
				residueTimeRefreshHandler.sendEmptyMessage(jishi--);
			}
		}, 0, 1000);// 每秒刷新一次剩余时间
	}

	/**
	 * Method: getVerificationCode 功能：接收系统短信
	 */

	private void getVerificationCode() {
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");// 接收系统短信的广播
		// The receiver is registered at runtime with the highest int priority on its filter.
		filter.setPriority(Integer.MAX_VALUE);// 设置优先级别
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				// 获取发来的短信
				Object[] objs = (Object[]) bundle.get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					String message = sms.getMessageBody();
					Log.i("logo", "message     " + message);
					// 判断短信来源
					String from = sms.getOriginatingAddress();
					Log.i("logo", "from     " + from);
					// Only messages with a non-empty sender address are scanned for a code.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							verificationCodeStr = code;
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		};

		registerReceiver(smsReceiver, filter);// 注册广播
	}

	/**
	 * Method: patternCode 功能：提取验证码 参数：短信内容 返回值：验证码
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		// find returns the first match only. An empty body or no 4-digit run returns null, which
		// the receiver ignores.
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	// 为下一步按钮添加监听
	class NextStepListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.i("TAG", tag);
				String vircode = editVerificationCode.getText().toString().trim();
				// The text is trimmed first, so a field holding only spaces counts as empty.
				if ("".equals(vircode)) {
					Toast.makeText(FillVerificationCodeActivity.this, "请等待验证码",
							Toast.LENGTH_SHORT).show();
				} else if ("forget".equals(tag)) {
					// 跳到ForgetPasswordSetNew
					Intent intent = new Intent(FillVerificationCodeActivity.this,
							ForgetPasswordSetNew.class);
					intent.putExtra("number", number);
					startActivity(intent);
				} else if ("bind".equals(tag)) {
					// 请求更新手机号码
					requestUpdateUserInfo();
				} else if ("register".equals(tag)) {
					// 跳到SetNikeNameAndPassWordActivity
					Intent intent = new Intent(FillVerificationCodeActivity.this,
							SetNikeNameAndPassWordActivity.class);
					intent.putExtra("number", number);
					startActivity(intent);
				}
		}

	}

	private void requestUpdateUserInfo() {
		// 创建服务对象
		UserinfoUpdateService userUpdateService = new UserinfoUpdateServiceImpl(
				this);
		// 创建监听器对象
		ServiceUserInfoUpdateSyncListener listener = new ServiceUserInfoUpdateSyncListener(
				handler);
		// The request carries the auth id and username from Constants plus the new number.
		// ServiceUserInfoUpdateSyncListener gets the handler, so its reply is read in
		// handleMessage.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("auth_id", Constants.AUTH_ID);
		map.put("username", Constants.userName);
		map.put("mobile", number);
		Log.i("Number", number);

		userUpdateService.updateUserinfo(map, listener);
	}

	/**
	 * 销毁活动
	 */
	public void onDestroy() {
		GlobalApplication.removeActivity(this);
		// Queued messages are removed before the handler field is cleared.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		setContentView(R.layout.view_null);
		if (timer != null) {
			timer.cancel();
		}
		// The receiver is registered unconditionally in onCreate, so it is unregistered without a
		// check.
		unregisterReceiver(smsReceiver);
		if (util != null) {
			util.unregisterSmsSdk();
		}
		super.onDestroy();
	}

}
