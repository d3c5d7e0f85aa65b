/*
 * Robolectric tests for the entry and exit flows: the agreement dialog, logging in, registering by
 * phone, SMS code and password, the code countdown, resetting a forgotten password by phone or
 * email, logout, the version check, exiting, and a session taken over elsewhere. Tests share state
 * through the basic-info preferences, the static Constants fields that hold the session and user,
 * the test server, and SMSSDK.lastPhone, which holds the number a code was last requested for. A
 * flow moves screen by screen: next() or nextIntent() takes what the previous screen started, and
 * launch() builds the next screen from it. The steps inside each test depend on one another, so
 * their order matters.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zendefen.about.activity.AboutActivity;
import com.zendefen.about.activity.ProductServiceProtocolActivity;
import com.zendefen.common.activity.SoftwareUpgradeActivity;
import com.zendefen.common.Constants;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.page.activity.SlidingActivity;
import com.zendefen.register.activity.FillPhoneNumberActivity;
import com.zendefen.register.activity.FillVerificationCodeActivity;
import com.zendefen.register.activity.SetNikeNameAndPassWordActivity;
import com.zendefen.system.activity.ApplicationSetup;
import com.zendefen.user.activity.ForgetPasswordFillEmailActivity;
import com.zendefen.user.activity.ForgetPasswordFillPhoneNumberActivity;
import com.zendefen.user.activity.ForgetPasswordSetNew;

import cn.smssdk.SMSSDK;
import fenrinex.com.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Agreement, log in, register, forgotten password and leaving (issue 5: J1, J2, J20, J26). */
public class LoginJobTest extends AppTest {

	/**
	 * Takes the activity started last and fails unless it is of the expected class.
	 */
	private static Activity nextIs(Class<? extends Activity> c) throws Exception {
		Activity a = next();
		assertEquals(c, a.getClass());
		return a;
	}

	private static void back(Activity a) {
		// Sends a whole key press, down then up. Activity back handling acts on the up event only
		// after it has seen the matching down.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** 登录页：填写并点击登录，等服务器答复 */
	static void logIn(LoginActivity login, String user, String pwd) throws Exception {
		// type() enters text into the field with the given id.
		type(login, R.id.username, user);
		type(login, R.id.password, pwd);
		login.findViewById(R.id.btnLogin).performClick();
		// && binds tighter than ||, so the wait ends when the button is enabled and the progress
		// bar is hidden, or when the screen finishes after a successful login.
		assertTrue(waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled()
				&& login.findViewById(R.id.loginProgressBar).getVisibility() != View.VISIBLE || login.isFinishing()));
	}

	@Test
	public void agreementLinkShowsServerTextAcceptIsRememberedDeclineCloses() throws Exception {
		// isAcceptProtocol is not set yet, so the login screen opens the agreement dialog at once.
		LoginActivity login = launch(LoginActivity.class, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The name link opens the agreement screen, and its text comes from the server.
		dialog.findViewById(R.id.protocolName).performClick();
		Activity protocol = nextIs(ProductServiceProtocolActivity.class);
		assertTrue(waitFor(() -> text(protocol, R.id.txtUserProtocol).contains("用户服务协议")));
		// Accepting closes the dialog, stores the flag and keeps the login screen open.
		dialog.findViewById(R.id.acceptProtocolBtn).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(basicInfo().getBoolean("isAcceptProtocol", false));
		assertFalse(login.isFinishing());
		launch(LoginActivity.class, null);
		// The latest dialog is still the first one, which shows that a second launch opens no new
		// dialog once the flag is stored.
		assertEquals(dialog, ShadowDialog.getLatestDialog());

		basicInfo().edit().putBoolean("isAcceptProtocol", false).commit();
		login = launch(LoginActivity.class, null);
		// After the flag is reset, the dialog appears again, and declining closes the login
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.unacceptProtocolBtn).performClick();
		assertTrue(login.isFinishing());
		// The default here is true, so the assertion passes only if false was really stored.
		assertFalse(basicInfo().getBoolean("isAcceptProtocol", true));
	}

	@Test
	public void rightPasswordOpensMainScreenAndKeepsIt() throws Exception {
		basicInfo().edit().putBoolean("isAcceptProtocol", true).commit();
		LoginActivity login = launch(LoginActivity.class, null);
		// Ticks keep-password before logging in, so the credentials must be saved.
		login.findViewById(R.id.llKeepPassword).performClick();
		logIn(login, "13800000000", "123456");
		assertEquals(SlidingActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The session id starts with the user name and an underscore.
		assertTrue(Constants.AUTH_ID.startsWith("13800000000_"));
		assertEquals("13800000000", Constants.userName);
		assertTrue(basicInfo().getBoolean("isKeepPassword", false));
		assertEquals("13800000000", basicInfo().getString("username", null));
		assertEquals("123456", basicInfo().getString("password", null));
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
		// Keep-password starts true, so the assertion below proves that the failed login cleared
		// it.
		basicInfo().edit().putBoolean("isAcceptProtocol", true).putBoolean("isKeepPassword", true).commit();
		LoginActivity login = launch(LoginActivity.class, null);
		// Both fields are empty, so the empty-name check fires first.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("用户名不能为空", toast());
		type(login, R.id.username, "13800000000");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("密码不能为空", toast());

		// 勾选两次等于不勾选
		login.findViewById(R.id.llKeepPassword).performClick();
		login.findViewById(R.id.llKeepPassword).performClick();
		logIn(login, "13800000000", "1234567");
		assertEquals("用户名或密码错误", toast());
		// A wrong password clears both fields and leaves no session.
		assertEquals("", text(login, R.id.username));
		assertEquals("", text(login, R.id.password));
		assertFalse(login.isFinishing());
		assertNull(Constants.AUTH_ID);
		assertFalse(basicInfo().getBoolean("isKeepPassword", true));
		// 改正后可以登录
		logIn(login, "13800000000", "123456");
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerWithCodeAndPasswordLogsTheNewUserIn() throws Exception {
		// The SIM line number is given with its +86 prefix, and the phone screen fills in the
		// number without it.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number("+8613550050001");
		basicInfo().edit().putBoolean("isAcceptProtocol", true).commit();
		launch(LoginActivity.class, null).findViewById(R.id.btnRegister).performClick();
		Activity phone = nextIs(FillPhoneNumberActivity.class);
		assertEquals("13550050001", text(phone, R.id.txtPhoneNum));
		// Rejected numbers: empty, ten digits, starting 12, starting 17, and one containing a
		// comma. Each clears the field and starts no screen.
		for (String bad : new String[] { "", "1355005000", "12550050001", "17550050001", "1,550050001" }) {
			type(phone, R.id.txtPhoneNum, bad);
			phone.findViewById(R.id.btnNextStepFillPhoneNumber).performClick();
			assertEquals(bad, "号码不合法，请确认", toast());
			assertEquals("", text(phone, R.id.txtPhoneNum));
			assertNull(nextIntent());
		}
		type(phone, R.id.txtPhoneNum, "13550050001");
		phone.findViewById(R.id.btnNextStepFillPhoneNumber).performClick();
		// The code is requested only for the number that passed the check.
		assertEquals("13550050001", SMSSDK.lastPhone);
		Intent toCode = nextIntent();
		// The tag tells the code screen to continue to registration rather than to a password
		// reset.
		assertEquals("register", toCode.getStringExtra("tag"));

		Activity code = launch(FillVerificationCodeActivity.class, toCode);
		assertEquals("13550050001", text(code, R.id.txtTelPhone));
		// With no code entered, the next button only asks the user to wait for the code.
		code.findViewById(R.id.btnFillVCNextStep).performClick();
		assertEquals("请等待验证码", toast());
		// Any four-digit code is accepted here and leads on to the password screen.
		type(code, R.id.txtVerificationCode, "4321");
		code.findViewById(R.id.btnFillVCNextStep).performClick();
		Activity pwd = nextIs(SetNikeNameAndPassWordActivity.class);

		// Passwords of 0, 5 and 17 characters are refused. Only the empty one gets the
		// empty-password toast, and the 6-character password below is accepted.
		for (String bad : new String[] { "", "12345", "12345678901234567" }) {
			type(pwd, R.id.txtLoginPwd, bad);
			pwd.findViewById(R.id.btnFinishRegister).performClick();
			assertEquals(bad.isEmpty() ? "密码不能为空" : "密码长度不合法", toast());
		}
		type(pwd, R.id.txtLoginPwd, "abc123");
		pwd.findViewById(R.id.btnFinishRegister).performClick();
		// Finishing registration logs the new user in, which sets the session id.
		assertTrue(waitFor(() -> Constants.AUTH_ID != null));
		assertTrue(Constants.AUTH_ID.startsWith("13550050001_"));
		assertEquals("13550050001", Constants.userPhone);
		assertEquals(SlidingActivity.class.getName(), nextIntent().getComponent().getClassName());

		// 同一号码再注册
		Activity again = launch(SetNikeNameAndPassWordActivity.class,
				new Intent().putExtra("number", "13550050001"));
		type(again, R.id.txtLoginPwd, "abc123");
		again.findViewById(R.id.btnFinishRegister).performClick();
		assertTrue(waitFor(() -> "该账户已经注册".equals(toast())));
		assertFalse(again.isFinishing());
	}

	@Test
	public void codeScreenCountsDownAndResends() throws Exception {
		// The code screen is launched directly with its three extras, as the phone screen would
		// send them.
		Activity code = launch(FillVerificationCodeActivity.class, new Intent().putExtra("tag", "register")
				.putExtra("quhao", "+86").putExtra("number", "13550050002"));
		// The countdown text shows a value from 110 to 119 seconds, so the countdown has started.
		assertTrue(waitFor(() -> text(code, R.id.btnResidueTime).matches("短信已发送（11[0-9]s）")));
		assertFalse(code.findViewById(R.id.btnResend).isShown());
		// 两分钟过去（只剩 1 秒）
		Field left = FillVerificationCodeActivity.class.getDeclaredField("jishi");
		left.setAccessible(true);
		// jishi is set to 1 through reflection, so the next tick ends the countdown without two
		// real minutes passing.
		left.setInt(code, 1);
		assertTrue(waitFor(() -> code.findViewById(R.id.btnResend).isShown()));
		// Resending requests a new code for the same number and restarts the countdown.
		code.findViewById(R.id.btnResend).performClick();
		assertEquals("13550050002", SMSSDK.lastPhone);
		assertFalse(code.findViewById(R.id.btnResend).isShown());
		assertTrue(waitFor(() -> text(code, R.id.btnResidueTime).startsWith("短信已发送（1")));
		assertTrue(code.findViewById(R.id.btnResidueTime).isShown());
	}

	@Test
	public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
		// 先注册一个账户
		Activity reg = launch(SetNikeNameAndPassWordActivity.class, new Intent().putExtra("number", "13550050003"));
		type(reg, R.id.txtLoginPwd, "first1");
		reg.findViewById(R.id.btnFinishRegister).performClick();
		assertTrue(waitFor(() -> Constants.AUTH_ID != null));
		// Drains the main-screen intent that registration started.
		nextIntent();

		basicInfo().edit().putBoolean("isAcceptProtocol", true).commit();
		launch(LoginActivity.class, null).findViewById(R.id.txtForgetPassword).performClick();
		Activity phone = nextIs(ForgetPasswordFillPhoneNumberActivity.class);
		for (String bad : new String[] { "1355005000", "1,550050003" }) {
			type(phone, R.id.txtPhoneNumber, bad);
			phone.findViewById(R.id.btnFillNumNextStep).performClick();
			assertEquals("号码不合法，请确认", toast());
			assertNull(nextIntent());
		}
		type(phone, R.id.txtPhoneNumber, "13550050003");
		phone.findViewById(R.id.btnFillNumNextStep).performClick();
		Intent toCode = nextIntent();
		// The tag tells the code screen to continue to the new-password screen.
		assertEquals("forget", toCode.getStringExtra("tag"));
		assertEquals("13550050003", SMSSDK.lastPhone);
		Activity code = launch(FillVerificationCodeActivity.class, toCode);
		// The area-code field shows +86.
		assertEquals("+86", text(code, R.id.txtQuhao));
		type(code, R.id.txtVerificationCode, "8765");
		code.findViewById(R.id.btnFillVCNextStep).performClick();
		Activity set = nextIs(ForgetPasswordSetNew.class);

		// Each row holds the new password, the confirmation and the expected toast: empty, 5
		// characters (too short), empty confirmation, and a mismatch.
		String[][] bad = { { "", "x", "新密码不能为空" }, { "12345", "12345", "建议密码位数设置为6——16位" },
				{ "second2", "", "确认密码不能为空" }, { "second2", "second3", "两次密码不一致，请确认" } };
		for (String[] b : bad) {
			type(set, R.id.txtSetNewPwd, b[0]);
			type(set, R.id.txtConfirmPwd, b[1]);
			set.findViewById(R.id.btnFinishAlter).performClick();
			assertEquals(b[2], toast());
		}
		type(set, R.id.txtSetNewPwd, "second2");
		type(set, R.id.txtConfirmPwd, "second2");
		set.findViewById(R.id.btnFinishAlter).performClick();
		// On success the screen finishes and returns to the login screen.
		assertTrue(waitFor(() -> set.isFinishing()));
		assertEquals("新密码设置成功", toast());
		LoginActivity login = (LoginActivity) nextIs(LoginActivity.class);
		// AUTH_ID is cleared, so the check below proves that the login with the new password set
		// it.
		Constants.AUTH_ID = null;
		// The old password must now be refused.
		logIn(login, "13550050003", "first1");
		assertEquals("用户名或密码错误", toast());
		logIn(login, "13550050003", "second2");
		assertTrue(Constants.AUTH_ID.startsWith("13550050003_"));

		// 未注册的号码
		Activity unknown = launch(ForgetPasswordSetNew.class, new Intent().putExtra("number", "13550050099"));
		type(unknown, R.id.txtSetNewPwd, "second2");
		type(unknown, R.id.txtConfirmPwd, "second2");
		unknown.findViewById(R.id.btnFinishAlter).performClick();
		assertTrue(waitFor(() -> "用户名不存在".equals(toast())));
		assertFalse(unknown.isFinishing());
	}

	@Test
	public void emailResetChecksItsFieldsAndShowsTheAnswer() throws Exception {
		Activity mail = launch(ForgetPasswordFillEmailActivity.class, null);
		// Each row holds the user name, the email and the expected toast: empty name, empty email,
		// and an email without a dot after the @.
		String[][] bad = { { "", "demo@example.com", "用户名不能为空" }, { "13800000000", "", "邮箱不能为空" },
				{ "13800000000", "demo@example", "您输入的邮箱不合法，请确认" } };
		for (String[] b : bad) {
			type(mail, R.id.txtUserName, b[0]);
			type(mail, R.id.txtEmail, b[1]);
			mail.findViewById(R.id.btnForgetEmailUpload).performClick();
			assertEquals(b[2], toast());
		}
		// The refused email was cleared from its field.
		assertEquals("", text(mail, R.id.txtEmail));
		type(mail, R.id.txtEmail, "demo@example.com");
		mail.findViewById(R.id.btnForgetEmailUpload).performClick();
		assertTrue(waitFor(() -> "验证信息已发送至您的邮箱".equals(toast())));
	}

	@Test
	public void emailResetTakesSubdomainsAndOtherEndings() throws Exception {
		Activity mail = launch(ForgetPasswordFillEmailActivity.class, null);
		type(mail, R.id.txtUserName, "13800000000");
		// Accepted endings: a subdomain, a two-part ending and another top-level ending.
		for (String ok : new String[] { "demo@mail.example.com", "demo@example.com.cn", "demo@example.net" }) {
			// Resets the toasts, so each wait sees the toast of this pass rather than of the one
			// before.
			ShadowToast.reset();
			type(mail, R.id.txtEmail, ok);
			mail.findViewById(R.id.btnForgetEmailUpload).performClick();
			// An accepted email stays in its field.
			assertEquals(ok, text(mail, R.id.txtEmail));
			assertTrue(ok, waitFor(() -> "验证信息已发送至您的邮箱".equals(toast())));
		}
	}

	@Test
	public void logoutReturnsToLoginWithoutKeptPasswordAndCheckVersionShowsItsDialog() throws Exception {
		// Keep-password is set first, so the logout below can be shown to clear it.
		basicInfo().edit().putBoolean("isKeepPassword", true).commit();
		// the server offers a newer version: the check opens the upgrade screen
		server.setLatestVersion("1.1");
		try {
			Activity older = launch(ApplicationSetup.class, null);
			older.findViewById(R.id.llCheckVersion).performClick();
			assertTrue(waitFor(older::isFinishing));
			assertEquals(SoftwareUpgradeActivity.class.getName(), nextIntent().getComponent().getClassName());
		} finally {
			// Puts the server back to 1.0 even if an assertion failed, so the later checks see no
			// newer version.
			server.setLatestVersion("1.0");
		}
		Activity setup = launch(ApplicationSetup.class, null);
		setup.findViewById(R.id.llCheckVersion).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog version = ShadowDialog.getLatestDialog();
		// With no newer version, the check shows a dialog saying the app is up to date.
		assertTrue(texts(version.getWindow().getDecorView()).contains("当前已是最新版本"));
		version.findViewById(R.id.ConfirmVersion).performClick();
		assertFalse(version.isShowing());

		setup.findViewById(R.id.llLogout).performClick();
		// The logout dialog's confirm button returns to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.ConfirmLogout).performClick();
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(setup.isFinishing());
		assertFalse(basicInfo().getBoolean("isKeepPassword", true));
		// The first broadcast sent goes to the music service receiver and asks it to pause.
		Intent pause = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.zendefen.music.serviceReceiver", pause.getAction());
		assertEquals("PAUSE", pause.getStringExtra("opt"));
	}

	@Test
	public void checkVersionOffersAnUpgradeLeftUninstalledAgainAndComparesPartsAsNumbers() throws Exception {
		server.setLatestVersion("1.1");
		try {
			// the upgrade screen is left without installing: the next check offers it again
			for (int i = 0; i < 2; i++) {
				Activity setup = launch(ApplicationSetup.class, null);
				setup.findViewById(R.id.llCheckVersion).performClick();
				assertTrue(waitFor(setup::isFinishing));
				assertEquals(SoftwareUpgradeActivity.class.getName(), nextIntent().getComponent().getClassName());
			}
			// the installed 1.10 is newer than the server's 1.9
			Context app = RuntimeEnvironment.getApplication();
			// The installed version is set to 1.10. Compared part by part as numbers, 10 is
			// greater than 9, so 1.10 counts as newer than 1.9. A plain string compare would give
			// the opposite result.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
			server.setLatestVersion("1.9");
			Activity setup = launch(ApplicationSetup.class, null);
			setup.findViewById(R.id.llCheckVersion).performClick();
			assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
			assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前已是最新版本"));
			assertFalse(setup.isFinishing());
		} finally {
			server.setLatestVersion("1.0");
		}
	}

	@Test
	public void logoutClosesItsOwnDialogWhenTheVersionAnswerCameAfterIt() throws Exception {
		Activity setup = launch(ApplicationSetup.class, null);
		Dialog logout;
		// Holding the server lock keeps the version answer back until both clicks have been made.
		synchronized (serverLock()) {
			setup.findViewById(R.id.llCheckVersion).performClick();
			setup.findViewById(R.id.llLogout).performClick(); // before the server answered
			logout = ShadowDialog.getLatestDialog();
		}
		// The version dialog opens after the logout dialog and covers it.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != logout));
		ShadowDialog.getLatestDialog().findViewById(R.id.ConfirmVersion).performClick();
		// Each OK closes only its own dialog, and confirming logout still closes the setup screen.
		logout.findViewById(R.id.ConfirmLogout).performClick();
		assertTrue(setup.isFinishing());
		assertFalse(logout.isShowing());

		// a double tap on the check: each answer's OK closes its own dialog
		Activity again = launch(ApplicationSetup.class, null);
		// The number of dialogs shown so far is recorded, so the two new answer dialogs can be
		// picked out.
		int shown = ShadowDialog.getShownDialogs().size();
		synchronized (serverLock()) {
			again.findViewById(R.id.llCheckVersion).performClick();
			again.findViewById(R.id.llCheckVersion).performClick();
		}
		assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2));
		List<Dialog> answers = ShadowDialog.getShownDialogs().subList(shown, shown + 2);
		// The dialogs are closed in reverse order, which shows that each OK button is tied to its
		// own dialog.
		answers.get(1).findViewById(R.id.ConfirmVersion).performClick();
		answers.get(0).findViewById(R.id.ConfirmVersion).performClick();
		assertFalse(answers.get(0).isShowing() || answers.get(1).isShowing());
	}

	@Test
	public void exitDialogsAndBackTwiceEndEveryOpenActivity() throws Exception {
		// Clears earlier kill records, so wasKilled reports only this test's exits.
		ShadowProcess.clearKilledProcesses();
		basicInfo().edit().putBoolean("isAcceptProtocol", true).commit();
		Activity login = launch(LoginActivity.class, null);
		Activity setup = launch(ApplicationSetup.class, null);
		setup.findViewById(R.id.llExitProgram).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		// Cancel closes the exit dialog without ending the process or the screen.
		exit.findViewById(R.id.btn_cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(setup.isFinishing());
		setup.findViewById(R.id.llExitProgram).performClick();
		// OK kills this process and finishes every open activity, including the earlier login
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(login.isFinishing() && setup.isFinishing());

		// 主界面：侧边菜单的退出，和两次返回键
		ShadowProcess.clearKilledProcesses();
		logIn(launch(LoginActivity.class, null), "13800000000", "123456");
		SlidingActivity main = launch(SlidingActivity.class, nextIntent());
		// The left title image opens the side menu as a popup window.
		main.findViewById(R.id.llMusicTitleLeftImg).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.llExitApp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(main.isFinishing());

		ShadowProcess.clearKilledProcesses();
		main = launch(SlidingActivity.class, null);
		// The first back press only shows the press-again toast.
		back(main);
		assertEquals("再按一次退出程序", toast());
		// 2100 ms passes, which is longer than the window for a second press, so the next back
		// press counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(main.isFinishing());
		// This press falls within the window of the one before it, so it exits.
		back(main);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(main.isFinishing());
		// Runs the clock past the window again before the test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@Test
	public void sessionTakenElsewhereShowsNoticeAndOpensLogin() throws Exception {
		basicInfo().edit().putBoolean("isAcceptProtocol", true).putBoolean("isKeepPassword", true).commit();
		// The first login's session id is kept.
		logIn(launch(LoginActivity.class, null), "13800000000", "123456");
		String mine = Constants.AUTH_ID;
		// 同一账号在别处登录
		logIn(launch(LoginActivity.class, null), "13800000000", "123456");
		assertFalse(mine.equals(Constants.AUTH_ID));
		// The old session id is put back, so the next server call uses the session that was taken
		// over.
		Constants.AUTH_ID = mine;
		// Drains the intents started by both logins.
		while (nextIntent() != null) {
		}
		// Keep-password is set again, so clearing it below can only come from the offline notice.
		basicInfo().edit().putBoolean("isKeepPassword", true).commit();

		// The about screen's server call sees the stale session. The screen finishes, shows the
		// notice, opens the login screen, clears keep-password and broadcasts STOP.
		Activity about = launch(AboutActivity.class, null);
		assertTrue(waitFor(() -> about.isFinishing()));
		assertEquals("下线通知：会话超时,或者该账号在其他地方登录", toast());
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertFalse(basicInfo().getBoolean("isKeepPassword", true));
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("STOP", stop.getStringExtra("opt"));
	}
}
