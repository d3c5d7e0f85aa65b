/*
 * Settings screen that connects five rows to actions: changing the password, changing the bound
 * phone, checking for a new version, logging out and exiting the app. A back row is also wired up.
 * onCreate builds the layout, attaches the listeners and registers the activity with
 * GlobalApplication, and onDestroy removes it again.
 */
package com.zendefen.system.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.SoftwareVersionManager;
import com.zendefen.common.VersionCheckCallBack;
import com.zendefen.gkjy.common.CommonDialog;
import com.zendefen.gkjy.common.SystemMenu;
import com.zendefen.login.listener.NoParamJumpEventListener;
import com.zendefen.user.activity.AlterBindPhoneFillNumberActivity;
import com.zendefen.user.activity.UserChangePasswordActivity;

import fenrinex.com.R;

/**
 * 应用设置
 */
public class ApplicationSetup extends Activity {
	/** 修改密码 */
	private LinearLayout llAlterPassword;
	/** 修改绑定 */
	private LinearLayout llAlterBind;
	/** 检查版本 */
	private LinearLayout llCheckVersion;
	/** 注销 */
	private LinearLayout llLogout;
	/** 退出程序 */
	private LinearLayout llExitProgram;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before addEventListener, because the listeners are set on the row
		// fields that initView fills in.
		initView();
		addEventListener();
		// 添加到GlobalApplication管理起来
		GlobalApplication.addActivity(this);
	}

	private void initView() {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This call must come after requestWindowFeature, since Android rejects window feature
		// requests once content has been set.
		setContentView(R.layout.application_setup);
		llAlterPassword = (LinearLayout) findViewById(R.id.llAlterPassword);
		llAlterBind = (LinearLayout) findViewById(R.id.llAlterBind);
		llCheckVersion = (LinearLayout) findViewById(R.id.llCheckVersion);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);
		llExitProgram = (LinearLayout) findViewById(R.id.llExitProgram);

	}

	/**
	 * 添加监听器
	 * 
	 */
	private void addEventListener() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.backLayout);
		BackButtonEventListener listener = new BackButtonEventListener(this);
		ll.setOnClickListener(listener);
		// NoParamJumpEventListener is given this activity and a target screen class, here the
		// change-password screen and then the bind-phone screen.
		llAlterPassword.setOnClickListener(new NoParamJumpEventListener(this,
				UserChangePasswordActivity.class));
		llAlterBind.setOnClickListener(new NoParamJumpEventListener(this,
				AlterBindPhoneFillNumberActivity.class));
		// 检查新版本
		llCheckVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new SoftwareVersionManager is created on each tap. The callback shows the
				// no-new-version dialog only when isUpdate is false and does nothing here when it
				// is true.
				new SoftwareVersionManager(ApplicationSetup.this).checkVersion(new VersionCheckCallBack() {
					@Override
					public void callBack(boolean isUpdate) {
						if (!isUpdate) {
							CommonDialog.showHavaNoNewVersionDialog(ApplicationSetup.this);
						}
					}
				});
			}
		});
		// 注销
		llLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout and exit are handed to CommonDialog and SystemMenu with this activity as
				// context, instead of acting directly in the listener.
				CommonDialog.showLogoutDialog(ApplicationSetup.this);
			}
		});
		// 退出程序
		llExitProgram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemMenu.exitAppAlertDialog(ApplicationSetup.this);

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
		// The activity is first removed from GlobalApplication, then the content is swapped for
		// the empty layout, and only after that does super.onDestroy run.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
