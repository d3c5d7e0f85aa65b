/*
 * Tests the start sequence: the first start with the welcome screen, a later start going to login,
 * auto-login from a kept password, the double back press, the observer count after a second start,
 * and the version check with its download. The preferences written through basicInfo decide which
 * path MainMenuActivity takes, and the server's latest version decides whether the upgrade screen
 * is started. The @After hook sets the server back to version 1.0 after each test, so later tests
 * are not offered an upgrade. button and names are helpers for finding a button by its label and
 * joining track names.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zendefen.common.Constants;
import com.zendefen.common.activity.SoftwareUpgradeActivity;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.login.activity.WelcomeActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.music.service.MusicPlayListServiceImpl;
import com.zendefen.page.activity.SlidingActivity;

import fenrinex.com.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start, the nominated play list and the version check (issue 5: J2 auto-login, J23, J30). */
public class StartJobTest extends AppTest {

	@After
	public void noUpgrade() throws Exception {
		server.setLatestVersion("1.0");
	}

	@Test
	public void firstStartShowsWelcomeThenLaterStartShowsLogin() throws Exception {
		// The queue is emptied first, so the wait for five tracks counts only what this start
		// loads from the server.
		PlayQueue.setMusicList(new ArrayList<Music>());
		launch(MainMenuActivity.class, null);
		assertTrue(waitFor(() -> PlayQueue.getMusicQueue().size() == 5));
		// 老总推荐的列表成为播放列表：队列和本地库
		List<Music> played = new MusicPlayListServiceImpl(RuntimeEnvironment.getApplication()).playList(1);
		assertEquals(5, played.size());
		// The list's toString is the failure message, so a failing run shows what the queue
		// actually held.
		assertTrue(PlayQueue.getMusicQueue().getList().toString(), names(PlayQueue.getMusicQueue().getList()).contains("晨光序曲"));
		assertTrue(names(played).contains("林间鸟鸣"));
		Activity welcome = next();
		assertEquals(WelcomeActivity.class, welcome.getClass());
		// 没有新版本：不打开升级页面
		assertNull(nextIntent());
		assertTrue(texts(welcome).contains("欢迎使用"));
		button(welcome.getWindow().getDecorView(), "进入").performClick();
		// "进入" starts LoginActivity and finishes the welcome screen.
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		launch(MainMenuActivity.class, null);
		// On the second start, settle gives the background work a second, after which only
		// LoginActivity has been started.
		settle(1000);
		assertTrue(next() instanceof LoginActivity);
		assertNull(nextIntent());
	}

	@Test
	public void keptPasswordLogsInByItselfAndAStaleOneStaysOnTheStartScreen() throws Exception {
		// These values mark the app as started before, with a kept password and saved credentials,
		// which is the auto-login path.
		basicInfo().edit().putBoolean("isFirstLoginApp", false).putBoolean("isKeepPassword", true)
				.putString("username", "13800000000").putString("password", "123456")
				.putString("mobiletype", "android").commit();
		MainMenuActivity start = launch(MainMenuActivity.class, null);
		// AUTH_ID is set when the login answer arrives, and it begins with the username followed
		// by "_".
		assertTrue(waitFor(() -> Constants.AUTH_ID != null));
		Intent sliding = nextIntent();
		assertEquals(SlidingActivity.class.getName(), sliding.getComponent().getClassName());
		assertTrue(Constants.AUTH_ID.startsWith("13800000000_"));
		assertEquals("13800000000", Constants.userName);
		// A successful auto-login starts SlidingActivity and finishes the start screen.
		assertTrue(start.isFinishing());

		// 保存的密码已失效（12）：没有提示，停在启动页，"开始"进入登录页
		Constants.AUTH_ID = null;
		basicInfo().edit().putString("password", "654321").commit();
		start = launch(MainMenuActivity.class, null);
		settle(1500);
		// With a wrong saved password, no session is set, no screen is started and the start
		// screen stays open.
		assertNull(Constants.AUTH_ID);
		assertNull(nextIntent());
		assertFalse(start.isFinishing());
		start.findViewById(R.id.startButton).performClick();
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void startScreenWantsBackTwiceAndAnotherStartKeepsOneObserverPair() throws Exception {
		basicInfo().edit().putBoolean("isFirstLoginApp", false).putBoolean("isKeepPassword", true)
				.putString("username", "13800000000").putString("password", "654321").commit();
		MainMenuActivity start = launch(MainMenuActivity.class, null);
		settle(1500);
		// Both the down and the up event are sent. The first press only shows the "press again to
		// exit" toast and does not finish the screen.
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(start.isFinishing());
		// Moves the main looper 2100 ms forward, so delayed work posted by the back press runs
		// before the second start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

		launch(MainMenuActivity.class, null);
		settle(500);
		for (String uri : new String[] { "content://www.gkjyw.cn/music", "content://www.gkjyw.cn/down" }) {
			// After a second start, each of the two content URIs has exactly one observer, so a
			// new start does not add a second pair of observers.
			assertEquals(uri, 1, shadowOf(start.getContentResolver()).getContentObservers(Uri.parse(uri)).size());
		}
	}

	@Test
	public void newerVersionOffersUpgradeAndInstallsTheDownloadedPackage() throws Exception {
		// With 1.1 on the server, the version check finds a newer version and stores it under
		// "version" in soft_info.
		server.setLatestVersion("1.1");
		launch(MainMenuActivity.class, null);
		assertTrue(waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("soft_info", 0)
				.getString("version", null) != null));
		// The upgrade screen is started before the welcome screen.
		Intent up = nextIntent();
		assertEquals(SoftwareUpgradeActivity.class.getName(), up.getComponent().getClassName());
		assertEquals(WelcomeActivity.class.getName(), nextIntent().getComponent().getClassName());
		// The download URL from the version answer is passed to the upgrade screen as the
		// "app_url" extra.
		assertTrue(up.getStringExtra("app_url").endsWith("/app/gkjy.apk"));

		SoftwareUpgradeActivity upgrade = (SoftwareUpgradeActivity) launch(SoftwareUpgradeActivity.class, up);
		settle(100);
		Dialog offer = ShadowDialog.getLatestDialog();
		String shown = texts(offer.getWindow().getDecorView());
		assertTrue(shown, shown.contains("发现新版本，是否更新"));
		assertTrue(shown.contains("优化播放稳定性"));
		// Confirming the offer replaces it with a progress dialog, which the next lines read back.
		offer.findViewById(R.id.dialogSureBtn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(texts(progress.getWindow().getDecorView()).contains("正在更新，请稍后..."));
		ProgressBar pb = (ProgressBar) progress.findViewById(R.id.dialogProgressBar);

		// A one-element array lets the lambda keep the intent it polled, because a lambda cannot
		// assign a local variable.
		Intent[] install = new Intent[1];
		assertTrue(waitFor(() -> (install[0] = nextIntent()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// in the app's own files, where no other app can replace it
		assertEquals(RuntimeEnvironment.getApplication().getFileStreamPath("gkjy.apk"), apk);
		// 64 * 1024 = 65536 bytes: the file size, the bar's maximum and its progress are all
		// equal, so the bar reached full when the download ended.
		assertEquals(64 * 1024, apk.length());
		assertEquals(64 * 1024, pb.getMax());
		assertEquals(64 * 1024, pb.getProgress());
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void laterClosesTheOffer() throws Exception {
		// The intent is built by hand with "app_url" and "content", so the offer is shown without
		// any version check.
		Intent up = new Intent(RuntimeEnvironment.getApplication(), SoftwareUpgradeActivity.class)
				.putExtra("app_url", "http://" + server.hostPort() + "/app/gkjy.apk").putExtra("content", "说明");
		SoftwareUpgradeActivity upgrade = launch(SoftwareUpgradeActivity.class, up);
		settle(100);
		// Cancel finishes the upgrade screen and starts nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancelBtn).performClick();
		assertTrue(upgrade.isFinishing());
		assertNull(nextIntent());
	}

	/**
	 * Searches the tree depth first and returns the first Button whose text equals the given
	 * label, or null if there is none.
	 */
	private static View button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = button(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Each name is followed by a comma, and callers test the result with contains().
	 */
	private static String names(List<Music> list) {
		StringBuilder sb = new StringBuilder();
		for (Music m : list) {
			sb.append(m.getName()).append(',');
		}
		return sb.toString();
	}
}
