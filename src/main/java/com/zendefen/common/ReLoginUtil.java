/*
 * Logs the user out after a session timeout or a login elsewhere. It shows a notice, broadcasts a
 * stop command to the music player, clears the keep-password flag, closes all tracked activities
 * and then opens the login screen.
 */
package com.zendefen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zendefen.login.activity.LoginActivity;

public class ReLoginUtil {

	private static SharedPreferences sf;

	public static void reLogin(Activity context) {

		Toast.makeText(context, "下线通知：会话超时,或者该账号在其他地方登录", 8000).show();
		
		//退出时, 通知播放器就要停止播放音频
		Intent stopIntent = new Intent();
		stopIntent.setAction("com.zendefen.music.serviceReceiver");
		stopIntent.putExtra("opt", "STOP");
		context.sendBroadcast(stopIntent);
		
		sf = context.getSharedPreferences("basic_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putBoolean("isKeepPassword", false);// 是否保存密码
		editor.commit();

		// 重新登陆前先退出所有已经打开的窗口.
		GlobalApplication.killAllActivity();

		Intent loginIntent = new Intent(context, LoginActivity.class);
		context.startActivity(loginIntent);
		context.finish();
	}
}
