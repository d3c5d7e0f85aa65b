/*
 * Checks the server for a newer app version at most once per recorded day, and when one is found
 * it opens the upgrade screen and closes the current activity. update() asks isNeedCheck() whether
 * today's date is later than the stored one. checkVersion() then sends the platform and the
 * installed version through VersionServiceImpl, and the reply comes back as a message to a Handler
 * that compares the versions. The "soft_info" preferences hold the last offered version and the
 * date of that offer, and here they are written only when an update is offered.
 */
package com.zendefen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendefen.common.activity.SoftwareUpgradeActivity;
import com.zendefen.login.listener.ServiceVersionSyncListener;
import com.zendefen.login.service.VersionService;
import com.zendefen.login.service.VersionServiceImpl;
import com.zendefen.madaptor.common.MAMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SoftwareVersionManager {
	private static final String TAG = "SoftwareVersionManager";
	/**
	 * Used for preferences and package info, and it is the activity that is finished when an
	 * update is offered.
	 */
	private Activity context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SoftwareVersionManager(Activity context) {
		this.context = context;
	}
	

	/**
	 * 获取当前已记录的（服务器最新）版本版号， from shared preferences
	 * 
	 */
	public String getCurrentVersion() {

		// Returns the version stored by setCurrentVersion, or the installed versionName when
		// nothing has been stored yet.
		SharedPreferences sf = context.getSharedPreferences("soft_info", Context.MODE_PRIVATE);
		String v = sf.getString("version", null);
		if(v == null){
			v = getSoftVersion();
		}
		return v;
	}
	
	/**
	 * 将版本信息记录到shared preferences里
	 * 
	 */
	public void setCurrentVersion(String appVersion, String date) {

		SharedPreferences sf = context.getSharedPreferences("soft_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		// isNeedCheck compares against the date written here, so storing today's date stops
		// further checks until the date changes.
		editor.putString("version", appVersion);
		editor.putString("date", date);
		editor.commit();

	}

	/**
	 * 执行checkVersion服务
	 * 
	 */
	public void checkVersion(final VersionCheckCallBack callBack) {

		// The Handler is created on the calling thread, so checkVersion must run on a thread with
		// a Looper, such as the main thread, which then handles the reply.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Only what == 0 is handled; any other message is ignored and the callback is
					// not called.
					if (msg.what == 0) {

						String responseStr = msg.getData().getString("respData");
						JSONObject json = new JSONObject(responseStr);
						
						//提取code, 判断返回值, 只有为0时,.才执行后续代码
						String code = json.getString("code");
						// Any other code shows a failure message and does not call the callback.
						if("0".equals(code)){
							//1).比较版本号是否有更新
							String latestVersion = json.getString("latest_version");
							// Compared with the installed version, so an offer that was not installed is made again.
							String installedVersion = getSoftVersion();
							
							Log.i(TAG, "新版本号：" +installedVersion);
							
							boolean update = false;
							// Compares the dot-separated parts as numbers, so "1.10" is newer than "1.9".
							String[] p1 = latestVersion.split("\\."), p2 = installedVersion.split("\\.");
							// Missing parts count as 0, and the loop stops at the first part that
							// differs. For example, latest "2.0" against installed "2.0.1" gives d
							// = 0 - 1 = -1 at i = 2, so there is no update. A non-numeric part
							// makes parseInt throw, and that lands in the catch below.
							for (int i = 0, d = 0; d == 0 && i < Math.max(p1.length, p2.length); i++) {
								d = (i < p1.length ? Integer.parseInt(p1[i]) : 0) - (i < p2.length ? Integer.parseInt(p2[i]) : 0);
								update = d > 0;
							}
							
							//2).如果有更新,跳转到软件升级页面
							if(update){
								//获取更新信息
								String url = json.getString("app_url");
								String version = json.getString("latest_version");
								String curtDate = DateUtil.getCurrentDate("yyyy-MM-dd");
								String content = json.getString("description");
								
								//设置版本信息
								setCurrentVersion(version, curtDate);

								//打开软件升级页面
								Intent intent = new Intent();
								intent.putExtra("app_url", url);//url地址
								intent.putExtra("content", content);//描述信息
								intent.setClass(context, SoftwareUpgradeActivity.class);
								context.startActivity(intent); 
								// On this path the current activity is closed and the callback is
								// never called.
								context.finish();
							}else{
								//无需更新
								callBack.callBack(false);
							}
						}else{
							MAMessage.ShowMessage(context, "提示信息",
									"版本更新失败");
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "" + e.getMessage());
					// A bad response such as a missing key is shown as a failed check.
					MAMessage.ShowMessage(context, "提示信息",
							"版本更新失败");
				}
			}
		};

		VersionService service = new VersionServiceImpl(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platform", "android_mobile");
		// The installed version is sent, not the stored one.
		params.put("version", getSoftVersion());
		ServiceVersionSyncListener listener = new ServiceVersionSyncListener(handler);
				
		service.checkVersion(params, listener);
	}

	/**
	 * 判断当前是否需要执行版本检查
	 * 
	 */
	public boolean isNeedCheck() {

		SharedPreferences sf = context.getSharedPreferences("soft_info", Context.MODE_PRIVATE);
		// A missing date defaults to an empty string, and any non-empty current date sorts after
		// it, so a first run checks.
		String d = sf.getString("date", "");

		String curtDate = DateUtil.getCurrentDate("yyyy-MM-dd");

		// This is a plain string comparison. With the zero-padded yyyy-MM-dd form, text order is
		// the same as date order, so only a later day compares greater.
		return curtDate.compareTo(d) > 0;
	}

	/**
	 * 获取当前版号
	 */
	public String getSoftVersion() {
		String v = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();

			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			String version = packInfo.versionName;
			Log.i(TAG, "version:" + version);

			v = version;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure of the package lookup yields "1.0".
			v = "1.0";
		}
		return v;
	}
	
	/** 
	 * 检查当前版本是否需要更新
	 * 
	 */
	public void update() {
		// 判断是否需要检查
		boolean need = this.isNeedCheck();

		if (need) {

			// check版本号
			try {
				// The response is handled later on the handler thread, so this catch does not see
				// its failures.
				this.checkVersion(new VersionCheckCallBack() {
					@Override
					public void callBack(boolean isUpdate) {
					}
				});

			} catch (Exception e) {
				Log.e(TAG, "" + e.getMessage());
			}

		}
	}
}
