package com.zendefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendefen.common.Constants;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.login.listener.ServiceLoginSyncListener;
import com.zendefen.login.service.LoginServiceImpl;
import com.zendefen.madaptor.common.Contants;
import com.zendefen.madaptor.httpcommunication.ActionResponse;
import com.zendefen.madaptor.httpcommunication.ServiceSyncListener;
import com.zendefen.music.bean.CheckBoxSelect;
import com.zendefen.music.bean.Music;
import com.zendefen.music.bean.PlayStatusSelect;
import com.zendefen.page.bean.PlayMode;
import com.zendefen.register.service.RegisterServiceImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import billing.PaymentService;
import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

/** The host's part for the job tests: one stand-in server, the app's server-address setting, media info, fresh statics; and the session set-up they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server serves every test in this JVM; host() starts it only on first use.
	 */
	protected static StubServer server;
	/**
	 * Counter added into the last digit of generated numbers, so two calls in the same millisecond
	 * get different names.
	 */
	private static int seq;

	@Before
	public void host() throws Exception {
		if (server == null) {
			server = StubServer.start();
		}
		// Written again in every test, because Robolectric gives each test a fresh application and
		// fresh shared preferences.
		serverAt(server.hostPort());
		// Every media source reports 180000 ms (three minutes) of duration and 0 ms preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		// App statics outlive a single test, so each one is reset here before the test runs.
		Constants.AUTH_ID = null;
		Constants.userName = null;
		Constants.network = true;
		Constants.loadfinish = true;
		// the app's statics as a fresh start has them: empty queue, random mode, nothing ticked or shared, unpaid
		PlayQueue.setMusicList(new ArrayList<Music>());
		PlayMode.setMode(PlayMode.RANDOM);
		CheckBoxSelect.clean();
		PlayStatusSelect.clean();
		OnekeyShare.lastShown = null;
		PaymentService.setPaidForTest(false);
	}

	// ---- session set-up, as the app does it (register, log in) ----

	/** A new account (phone number, password 123456), made through the app's register service (so that collections and praises start empty). */
	protected static String newUser() throws Exception {
		// Example: time 1234567890123 ms ×10 + seq 4 = 12345678901234, mod 10^8 = 78901234, giving
		// "13778901234". The number is always eleven digits.
		final String name = String.format("137%08d", (System.currentTimeMillis() * 10 + seq++) % 100000000L);
		// Starts at 1 so the wait ends only when onSuccess stores 0. onError is not overridden, so
		// a failed register leaves 1 and the assert fails after the full wait.
		final int[] code = { 1 };
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("username", name);
		p.put("password", "123456");
		p.put("mobile", name);
		new RegisterServiceImpl(RuntimeEnvironment.getApplication()).register(p, new ServiceSyncListener() {
			@Override
			public void onSuccess(ActionResponse r) {
				code[0] = r.getCode();
			}
		});
		assertTrue(waitFor(() -> code[0] == 0));
		return name;
	}

	/** Registers a fresh phone-number user with password 123456 and logs in as it. */
	protected static String newLoggedInUser() throws Exception {
		String phone = newUser();
		assertTrue(loginWorks(phone, "123456"));
		return phone;
	}

	/** Logs in through the app's login service and keeps the session as ServiceLoginSyncListener does; true when the server gave a session. */
	protected static boolean loginWorks(String user, String password) throws Exception {
		// Cleared first, so a session left by an earlier login cannot make the result true.
		Constants.AUTH_ID = null;
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("username", user);
		p.put("password", password);
		p.put("mobiletype", "android");
		AtomicBoolean done = new AtomicBoolean();
		new LoginServiceImpl(RuntimeEnvironment.getApplication()).login(p, new ServiceSyncListener() {
			@Override
			public void onSuccess(ActionResponse r) {
				if (r.getCode() == 0) {
					try {
						// Only code 0 stores a session. Any other code still ends the wait,
						// through done below.
						Constants.AUTH_ID = new org.json.JSONObject(r.getData().toString()).getString("auth_id");
						Constants.userName = user;
					} catch (Exception e) {
						// On a parse failure done is never set, so the waitFor below runs its full
						// 10 s and fails.
						throw new AssertionError(e);
					}
				}
				done.set(true);
			}

			@Override
			public void onError(ActionResponse r) {
				// Errors end the wait too, so a refused login returns false at once instead of
				// timing out.
				done.set(true);
			}
		});
		assertTrue(waitFor(done::get));
		return Constants.AUTH_ID != null;
	}

	/** Session setup as the app's login screen does it: LoginServiceImpl + ServiceLoginSyncListener. */
	protected static void loginWithAppListener(String user, String password) throws Exception {
		Constants.AUTH_ID = null;
		// A plain activity gives the listener an activity to start the main screen from.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("username", user);
		p.put("password", password);
		p.put("mobiletype", "android");
		new LoginServiceImpl(a).login(p, new ServiceLoginSyncListener(a, new Handler()));
		assertTrue(waitFor(() -> Constants.AUTH_ID != null));
		nextIntent(); // the main screen the listener starts
	}

	/** Runs the main looper while background work finishes, until the condition holds (or 10 s pass). */
	protected static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms looper time and 50 ms real sleep. The looper time runs posted
		// callbacks, and the sleep gives background threads real time.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Lets background work and delayed posts run for the given time. */
	protected static void settle(long ms) throws InterruptedException {
		// Rounds up to whole 50 ms steps: settle(120) runs three steps. Each sleep comes before
		// the idle, so results posted during the sleep run in the same step.
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The app's server address setting (a closed port stands for a phone without network). */
	protected static void serverAt(String hostPort) {
		// commit() writes synchronously, so the address is stored before the app reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(Contants.SYSTEM_CONFIG_FILE, 0).edit()
				.putString(Contants.SERVER_IP_ADDRESS, hostPort).commit();
	}

	protected interface Steps {
		void run() throws Exception;
	}

	/** Uncaught exceptions of the app's threads during the steps and half a second after them. */
	protected static List<Throwable> crashesDuring(Steps steps) throws Exception {
		// Written by the crashing threads while the test thread reads it, so the list is
		// copy-on-write.
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler sees only threads that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			steps.run();
			// The extra half second catches crashes from work the steps left running.
			settle(500);
		} finally {
			// The old handler is restored even if the steps throw.
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		return crashes;
	}

	/** The stand-in server answers no service request (nor /upload/) while the caller holds this lock: a slow network. */
	protected static Object serverLock() {
		// Reads the server's private field "store" by reflection, so renaming that field breaks
		// callers.
		return ReflectionHelpers.getField(server, "store");
	}

	protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the activity the app started last (as the system would), or null. */
	protected static Activity next() throws Exception {
		Intent i = nextIntent();
		// Only explicit intents work here; an intent without a component throws.
		return i == null ? null : launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	protected static Intent nextIntent() {
		// Each call removes the intent it returns.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static SharedPreferences basicInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("basic_info", 0);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static boolean toastIs(String text) {
		// A missing toast gives false, not an exception.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** All visible texts under the view, one a line. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// isShown() also requires every ancestor to be visible.
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}
}
