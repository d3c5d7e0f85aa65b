/*
 * Application class that initializes the shared image cache at startup and keeps a static list of
 * live activities. Each activity adds itself in onCreate and removes itself in onDestroy. Through
 * this list the class refreshes favourites on open SlidingActivity screens, finishes every screen
 * and ends the process. For back-press exit, a static flag is cleared by a main-thread timer after
 * 2 seconds, so only a second press inside that window exits.
 */
package com.zendefen.common;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.zendefen.info.cache.ImageCacheManager;
import com.zendefen.page.activity.SlidingActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：管理打开的 Activity，负责退出程序
 */
public class GlobalApplication extends Application {

	private static List<Activity> activityList = new LinkedList<Activity>();

	// 第一次按返回键后 2 秒内再按一次才退出
	private static boolean isExit = false;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageCacheManager.init(this);
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 刷新打开的主界面的我的收藏
	 */
	public static void refreshMyCollect() {
		for (Activity activity : activityList) {
			if (activity instanceof SlidingActivity) {
				((SlidingActivity) activity).refreshMyCollect();
			}
		}
	}

	/**
	 * 关闭所有打开的 Activity
	 */
	public static void killAllActivity() {
		// finish 会回调 removeActivity，所以遍历副本
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		// finish() destroys activities later, so clearing here drops entries whose removeActivity
		// has not run yet.
		activityList.clear();
	}

	/**
	 * 退出程序
	 */
	public static void exitApp() {
		killAllActivity();
		Process.killProcess(Process.myPid());
	}

	/**
	 * 双击返回键退出
	 */
	public static void exitBy2Click(Activity activity) {
		if (!isExit) {
			isExit = true;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			exitApp();
		}
	}
}
