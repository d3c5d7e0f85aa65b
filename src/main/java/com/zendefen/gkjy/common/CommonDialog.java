/*
 * Static helpers that show the app's standard dialogs: logout confirmation, a "no new version"
 * notice, a network-settings prompt and a full-screen progress overlay. The logout, version and
 * progress dialogs are stored in the static dlg, so dismissDialog closes whichever of them was
 * shown last. The network prompt is a plain AlertDialog and is not stored. Confirming logout
 * clears the saved-password flag, closes the registered activities, broadcasts a pause to the
 * music player and opens LoginActivity.
 */
package com.zendefen.gkjy.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.zendefen.common.GlobalApplication;
import com.zendefen.login.activity.LoginActivity;

import fenrinex.com.R;

/**
 * @描述 各种对话框集合
 */
public class CommonDialog {

	/**
	 * Assigned only when logout is confirmed.
	 */
	private static SharedPreferences sf;
	/**
	 * Overwritten by showLogoutDialog, showHavaNoNewVersionDialog and showRoundProgressDialog;
	 * dismissDialog requires at least one of them to have run first.
	 */
	public static Dialog dlg = null;   // 当前显示的对话框

	/**
	 * 退出登录对话框
	 */
	public static void showLogoutDialog(final Activity context) {

		dlg = new Dialog(context, R.style.protocolDialog);
		final Dialog logoutDlg = dlg;

		View dialogView = LayoutInflater.from(context).inflate(R.layout.logout_dialog, null);

		Button btn = (Button) dialogView.findViewById(R.id.ConfirmLogout);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so isKeepPassword=false is stored in "basic_info"
				// before the activities are killed and the login screen starts.
				sf = context.getSharedPreferences("basic_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sf.edit();
				editor.putBoolean("isKeepPassword", false);
				editor.commit();

				// 销毁当前用户的所有activity
				GlobalApplication.killAllActivity();

				// 退出登录时暂停音乐播放
				Intent pauseIntent = new Intent();
				// The pause request goes out as a broadcast with this action and the extra
				// opt=PAUSE, so whichever receiver listens for that action handles it.
				pauseIntent.setAction("com.zendefen.music.serviceReceiver");
				pauseIntent.putExtra("opt", "PAUSE");
				context.sendBroadcast(pauseIntent);

				// 跳转到登录界面
				Intent loginIntent = new Intent(context, LoginActivity.class);
				context.startActivity(loginIntent);
				// This dialog itself, even if another one was opened after it and took dlg.
				logoutDlg.dismiss();
				context.finish();
			}
		});

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dlg.addContentView(dialogView, params);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

	}

	// 没有最新版本
	public static void showHavaNoNewVersionDialog(Activity context) {

		dlg = new Dialog(context, R.style.protocolDialog);
		// As with logout, the button closes this dialog itself even if dlg has since been
		// reassigned.
		final Dialog versionDlg = dlg;
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.havanot_newversion_dialog, null);

		Button btn = (Button) dialogView.findViewById(R.id.ConfirmVersion);
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				versionDlg.dismiss();
			}
		});


		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dlg.addContentView(dialogView, params);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * Needs only a Context and is not kept in dlg, so dismissDialog cannot close it; its buttons
	 * close it themselves.
	 */
	public static void showNetSettingDialog(final Context context) {

		new AlertDialog.Builder(context)
		.setTitle("网络设置提示")
		.setMessage("网络连接不可用,是否进行设置?")
		.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = null;
				// 判断手机系统的版本！如果API大于10 就是3.0+
				// 因为3.0以上的版本的设置和3.0以下的版本不一样，调用的方法不同
				if (Build.VERSION.SDK_INT > 10) {
					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				context.startActivity(intent);
			}
		})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		}).show();

	}


	/**
	 * Sizes the overlay to the screen below the top of the visible window frame. For example, with
	 * a 1920-pixel-high display and rect.top of 72, the content is 1848 by the full screen width.
	 */
	public static void showRoundProgressDialog(Activity context) {

		dlg = new Dialog(context, R.style.FullScreenDialog);

		View dialogView = LayoutInflater.from(context).inflate(R.layout.round_progress, null);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(dm);

		Rect rect = new Rect();
		View view = context.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);

		params.height = dm.heightPixels - rect.top;
		params.width = dm.widthPixels;
		dlg.addContentView(dialogView, params);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

	}

	/**
	 * Closes whatever dialog dlg currently refers to, which is the one shown most recently by the
	 * dlg-based methods.
	 */
	public static void dismissDialog() {

		dlg.dismiss();
	}
}
