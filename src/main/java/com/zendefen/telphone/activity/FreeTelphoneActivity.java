/*
 * Hosts the free-call screen, made up of a back row, a frame for fragments and a footer radio
 * group. initView sets the layout and adds a CallRecordFragment to the frame using one
 * FragmentTransaction, which is kept in a field. addEventListener then maps each of the four
 * footer buttons to that same fragment. The activity registers with GlobalApplication on create
 * and removes itself on destroy.
 */
package com.zendefen.telphone.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.telphone.fragment.CallRecordFragment;

import fenrinex.com.R;

/**
 * 不用电话网络网络电话界面
 */
public class FreeTelphoneActivity extends FragmentActivity {

	private LinearLayout llTelBack;
	private FrameLayout fl;
	private RadioGroup rg;
	/**
	 * Begun once in initView and committed there; the footer listener later calls add, show and
	 * commit on this same instance.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;

	private CallRecordFragment callRecordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		addEventListener();
		// 添加到GlobalApplication管理起来
		GlobalApplication.addActivity(this);
	}

	private void initView() {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载页面
		setContentView(R.layout.free_telephone);
		// These lookups come after setContentView, because findViewById searches the layout that
		// call inflated.
		llTelBack = (LinearLayout) findViewById(R.id.llFreeTelbackBack);
		fl = (FrameLayout) findViewById(R.id.flFreeTelphone);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		rg = (RadioGroup) findViewById(R.id.rgFreeTelphoneMainFooter);
		// The field is null on every new instance, and initView runs only from onCreate, so one
		// CallRecordFragment is added per onCreate.
		if (callRecordFragment == null) {
			callRecordFragment = new CallRecordFragment();
			transaction.add(R.id.flFreeTelphone, callRecordFragment);
			transaction.commit();
		}
	}

	private void addEventListener() {
		BackButtonEventListener listener = new BackButtonEventListener(this);
		llTelBack.setOnClickListener(listener);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every footer id takes the same path: it creates and adds the CallRecordFragment
				// if the field is null, and otherwise calls show on it. Unknown ids do nothing.
				switch (checkedId) {
				case R.id.rbShouYe:
					// 拨号
					if (callRecordFragment == null) {
						callRecordFragment = new CallRecordFragment();
						transaction.add(R.id.flFreeTelphone,
								callRecordFragment);
						transaction.commit();
					} else {
						transaction.show(callRecordFragment);
					}
					break;
				case R.id.rbRecord:
					// 记录
					if (callRecordFragment == null) {
						callRecordFragment = new CallRecordFragment();
						transaction.add(R.id.flFreeTelphone,
								callRecordFragment);
						transaction.commit();
					} else {
						transaction.show(callRecordFragment);
					}
					break;
				case R.id.rbContacts:
					// 联系人号码
					if (callRecordFragment == null) {
						callRecordFragment = new CallRecordFragment();
						transaction.add(R.id.flFreeTelphone,
								callRecordFragment);
						transaction.commit();
					} else {
						transaction.show(callRecordFragment);
					}
					break;
				case R.id.rbMe:
					// 自己本人的信息和设置
					if (callRecordFragment == null) {
						callRecordFragment = new CallRecordFragment();
						transaction.add(R.id.flFreeTelphone,
								callRecordFragment);
						transaction.commit();
					} else {
						transaction.show(callRecordFragment);
					}
					break;
				default:

					break;
				}

			}
		});

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// 移除GlobalApplication管理起来
		GlobalApplication.removeActivity(this);
		// The activity leaves GlobalApplication first, then the content is replaced with the empty
		// layout before super.onDestroy.
		setContentView(R.layout.view_null);
	    super.onDestroy();
	}

}
