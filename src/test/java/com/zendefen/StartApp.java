/*
 * Starts the app under Robolectric and prints its screens; there are no assertions. It starts the
 * test server, stores the server's address in the system config preferences the app reads, and
 * gives every media source a fixed duration. launch then builds MainMenuActivity and follows up to
 * ten started intents to the screen in front. It prints that screen's visible texts and any dialog
 * still showing. settle, which runs between steps, lets background requests return while moving
 * the main looper forward.
 */
package com.zendefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.madaptor.common.Contants;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * The start command: runs the app on Robolectric against the stand-in server and prints the screen in front.
 * Not matched by surefire's default includes; run it with
 *   mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is stopped in the finally block, even when a launch throws.
		StubServer server = StubServer.start();
		try {
			// 服务器地址设置，app 由此读 Contants.ip
			RuntimeEnvironment.getApplication().getSharedPreferences(Contants.SYSTEM_CONFIG_FILE, 0).edit()
					.putString(Contants.SERVER_IP_ADDRESS, server.hostPort()).commit();
			// MediaInfo takes a duration and a preparation delay: every data source lasts 180000
			// ms (3 minutes) and is prepared with no delay.
			ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));

			System.out.println("Server: http://" + server.hostPort());
			// The second launch runs after the preferences written by the first, so the two labels
			// show the first-start and the later-start screens.
			launch("First start");
			launch("Later start");
		} finally {
			server.stop();
		}
	}

	/** 启动一次 app，打印最前面的界面 */
	private static void launch(String label) throws Exception {
		Activity front = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		settle();
		// 跟着最后启动的界面走，它在最前面
		for (int i = 0; i < 10; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The loop stops when nothing was started or when the intent names no component, such
			// as a browser VIEW intent, because no class can be built from it.
			if (next == null || next.getComponent() == null) {
				break;
			}
			// 更早启动的界面在它下面，不看
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			}
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// The screen is built with its intent, so its extras reach it as they would on a
			// device.
			front = Robolectric.buildActivity(c, next).setup().get();
			settle();
		}

		System.out.println(label + ", activity in front: " + front.getClass().getName()
				+ " (play list from the server: " + PlayQueue.getMusicQueue().size() + " tracks)");
		printTexts(front.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may belong to an earlier screen, so it is printed only while it is
		// still showing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	/** 让后台请求返回，并按真实时间推进主线程 */
	private static void settle() throws InterruptedException {
		// Thirty rounds of 100 ms give about 3 s of real time for background threads and 3 s of
		// main-looper time for the messages they post.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void printTexts(View v) {
		// Buttons and edit fields are TextViews too, so their texts are printed; hidden views and
		// empty texts are skipped.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
