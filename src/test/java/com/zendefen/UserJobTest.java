/*
 * Tests the user screens: the profile reached from the side menu, editing it, a new avatar from
 * the camera or the gallery, changing the password, binding a new phone, and the settings entries.
 * Most tests make a fresh account through newLoggedInUser, so their changes do not touch the
 * shared account 13800000000. profile() asks the app's own user-info service for the server's
 * stored profile, which lets a test check what was saved. picture and shownWidth make test images
 * and measure the avatar that is shown, and editScreen waits until the edit screen has its data.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zendefen.common.Constants;
import com.zendefen.common.photo.activity.ActivityCameraView;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.page.activity.SlidingActivity;
import com.zendefen.register.activity.FillVerificationCodeActivity;
import com.zendefen.system.activity.ApplicationSetup;
import com.zendefen.user.activity.AlterBindPhoneFillNumberActivity;
import com.zendefen.user.activity.UserChangePasswordActivity;
import com.zendefen.user.activity.UserInfoActivity;
import com.zendefen.user.activity.UserInfoUpdateActivity;
import com.zendefen.user.bean.HeadImgUtil;
import com.zendefen.user.listener.ServiceUserInfoGetSyncListener;
import com.zendefen.user.service.UserInfoGetServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.smssdk.SMSSDK;
import fenrinex.com.R;

/** Jobs of issue 10: user info, edit, avatar, change password, bind phone, settings. */
public class UserJobTest extends AppTest {

	/** Opens the side menu on the main screen and taps one of its rows. */
	static Activity fromSideMenu(int row) throws Exception {
		SlidingActivity main = launch(SlidingActivity.class, null);
		// settle gives the main screen time to load before its title button opens the side menu
		// popup.
		settle(300);
		main.findViewById(R.id.llMusicTitleLeftImg).performClick();
		// As in ScreensJobTest, the menu rows come from the latest PopupWindow's content view.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(row).performClick();
		return next();
	}

	/** The profile the server holds, as the app's user-info service hands it to its screens. */
	static org.json.JSONObject profile() throws Exception {
		// The listener posts the answer to a Handler on the main looper, and that Handler keeps
		// the "respData" string. waitFor then polls until it arrives, and the string is parsed as
		// JSON. The call needs a login, because it sends AUTH_ID and userName.
		AtomicReference<String> got = new AtomicReference<String>();
		Map<Object, Object> p = new HashMap<Object, Object>();
		p.put("auth_id", Constants.AUTH_ID);
		p.put("username", Constants.userName);
		new UserInfoGetServiceImpl(RuntimeEnvironment.getApplication()).getUserinfo(p,
				new ServiceUserInfoGetSyncListener(new android.os.Handler(android.os.Looper.getMainLooper()) {
					@Override
					public void handleMessage(android.os.Message m) {
						got.set(m.getData().getString("respData"));
					}
				}));
		assertTrue(waitFor(() -> got.get() != null));
		return new org.json.JSONObject(got.get());
	}

	/** A test picture as the camera or gallery would leave it. */
	static File picture(int w, int h) throws Exception {
		// The file name depends only on the width, so two pictures of the same width overwrite
		// each other.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot_" + w + ".jpg");
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid fill, compressed as a JPEG at quality 90, gives a real, non-empty image file.
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	static int shownWidth(ImageView v) {
		Drawable d = v.getDrawable();
		// Gives -1 when the view has no bitmap drawable, so a width assertion fails instead of
		// throwing.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	static UserInfoUpdateActivity editScreen(String phone) throws Exception {
		UserInfoUpdateActivity e = launch(UserInfoUpdateActivity.class, null);
		// The edit screen loads the profile in the background. Waiting until the phone field shows
		// the number keeps loaded values from overwriting text typed afterwards.
		assertTrue(waitFor(() -> phone.equals(text(e, R.id.txtUserPhoneNum))));
		return e;
	}

	// ---- jobs ----

	@Test
	public void sideMenuUserEntryShowsTheServersProfile() throws Exception {
		assertTrue(loginWorks("13800000000", "123456"));
		Activity info = fromSideMenu(R.id.llUserCenter);
		assertEquals(UserInfoActivity.class, info.getClass());
		assertTrue(waitFor(() -> "13800000000".equals(text(info, R.id.txtShowUserPhoneNum))));
		assertEquals("小明", text(info, R.id.txtShowNickName));
		assertEquals("小明", text(info, R.id.txtCurrentUser));
		// The balance must be a number, optionally with decimals, followed by 元.
		assertTrue(text(info, R.id.txtShowAccountBalance).matches("\\d+(\\.\\d+)?元"));
		assertEquals("第一中学", text(info, R.id.txtShowSchoolName));
		assertEquals("高三(2)班", text(info, R.id.txtShowClassName));
		assertEquals("是", text(info, R.id.txtShowCommonApp));
		assertEquals("xiaoming", text(info, R.id.txtShowShareSetting));
		info.findViewById(R.id.btnAlertUserInfo).performClick();
		assertEquals(UserInfoUpdateActivity.class.getName(), nextIntent().getComponent().getClassName());
		// The edit button starts UserInfoUpdateActivity and finishes the info screen.
		assertTrue(info.isFinishing());
	}

	@Test
	public void editSavesTheFieldsAndTheInfoScreenShowsThem() throws Exception {
		String phone = newLoggedInUser();
		UserInfoUpdateActivity e = editScreen(phone);
		// A new account starts with a balance of "0元".
		assertEquals("0元", text(e, R.id.txtAccountBalance));
		type(e, R.id.txtNickName, "阿强");
		type(e, R.id.txtSchoolName, "第二中学");
		type(e, R.id.txtClassName, "高三(5)班");
		type(e, R.id.txtCommonAPP, "否");
		type(e, R.id.txtAccountSetting, "aqiang");
		type(e, R.id.txtAccountBalance, "999元"); // the balance is not the user's to edit
		e.findViewById(R.id.btnUploadUserInfo).performClick();
		// Saving finishes the screen; the toast is read only afterwards.
		assertTrue(waitFor(e::isFinishing));
		assertEquals("资料修改成功", toast());
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		assertTrue(waitFor(() -> "阿强".equals(text(info, R.id.txtShowNickName))));
		assertEquals("第二中学", text(info, R.id.txtShowSchoolName));
		assertEquals("高三(5)班", text(info, R.id.txtShowClassName));
		assertEquals("否", text(info, R.id.txtShowCommonApp));
		assertEquals("aqiang", text(info, R.id.txtShowShareSetting));
		assertEquals(phone, text(info, R.id.txtShowUserPhoneNum));
		// The balance typed as "999元" was not saved; the info screen still shows "0元".
		assertEquals("0元", text(info, R.id.txtShowAccountBalance));
	}

	@Test
	public void saveAndBindAfterTheSessionIsTakenSendToLoginNotSuccess() throws Exception {
		String phone = newLoggedInUser();
		UserInfoUpdateActivity e = editScreen(phone);
		String mine = Constants.AUTH_ID;
		// This is the same session takeover as in the feedback test: the old AUTH_ID is put back,
		// so it is sent as a stale session.
		assertTrue(loginWorks(phone, "123456")); // 同一账号在别处登录
		Constants.AUTH_ID = mine;
		type(e, R.id.txtNickName, "阿强");
		e.findViewById(R.id.btnUploadUserInfo).performClick();
		assertTrue(waitFor(e::isFinishing));
		assertEquals("下线通知：会话超时,或者该账号在其他地方登录", toast());
		// Saving with the stale session finishes the screen, shows the logout toast and starts
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

		// The extras match those the bind screen passes on: tag "bind", area code "+86", and the
		// account number with "158" in place of its first three digits.
		FillVerificationCodeActivity v = launch(FillVerificationCodeActivity.class, new Intent().putExtra("tag", "bind")
				.putExtra("quhao", "+86").putExtra("number", "158" + phone.substring(3)));
		type(v, R.id.txtVerificationCode, "4321");
		v.findViewById(R.id.btnFillVCNextStep).performClick();
		assertTrue(waitFor(v::isFinishing));
		assertEquals("下线通知：会话超时,或者该账号在其他地方登录", toast());
	}

	@Test
	public void cameraAvatarIsUploadedStoredAndShownRound() throws Exception {
		String phone = newLoggedInUser();
		UserInfoUpdateActivity e = editScreen(phone);
		e.findViewById(R.id.imgAvatar).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1); // 拍照
		ShadowActivity.IntentForResult camera = shadowOf(e).getNextStartedActivityForResult();
		assertEquals(ActivityCameraView.class.getName(), camera.intent.getComponent().getClassName());
		// the camera screen keeps a 400x300 photo and hands back its path
		File shot = picture(400, 300);
		shadowOf(e).receiveResult(camera.intent, 1, new Intent().putExtra("imgpath", shot.getPath()));
		assertTrue(waitFor(() -> "头像上传成功".equals(toast())));
		ImageView avatar = e.findViewById(R.id.imgAvatar);
		// 75 is a quarter of the photo's 300 px height.
		assertEquals(75, shownWidth(avatar)); // a quarter, cut round
		String url = profile().getString("headImg");
		assertTrue(url, url.startsWith("http://" + server.hostPort() + "/upload/"));
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		// The server serves the uploaded file at the profile's headImg URL, and its size must
		// equal that of the head image stored locally.
		assertEquals(new File(HeadImgUtil.getImgPath(e)).length(), c.getInputStream().readAllBytes().length);
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		// The info screen shows the same 75 px avatar, read back from what was stored.
		assertEquals(75, shownWidth(info.findViewById(R.id.imgShowAvatar)));
	}

	@Test
	public void galleryAvatarIsCroppedUploadedAndShown() throws Exception {
		String phone = newLoggedInUser();
		UserInfoUpdateActivity e = editScreen(phone);
		e.findViewById(R.id.imgAvatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 从相册选择
		ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery pick is started with request code 0.
		assertEquals(0, pick.requestCode);
		File chosen = picture(320, 240);
		shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		ShadowActivity.IntentForResult crop = shadowOf(e).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The picked file's URI is passed on to the crop action.
		assertEquals(Uri.fromFile(chosen), crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the "data" extra, and it is shown at its own 150
		// px width.
		shadowOf(e).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(150, shownWidth(e.findViewById(R.id.imgAvatar)));
		assertTrue(waitFor(() -> "头像上传成功".equals(toast())));
		assertTrue(profile().getString("headImg").startsWith("http://" + server.hostPort() + "/upload/"));
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		assertEquals(150, shownWidth(info.findViewById(R.id.imgShowAvatar)));
	}

	@Test
	public void changePasswordChecksThenTheNewPasswordLogsIn() throws Exception {
		String phone = newLoggedInUser();
		ApplicationSetup setup = launch(ApplicationSetup.class, null);
		setup.findViewById(R.id.llAlterPassword).performClick();
		UserChangePasswordActivity c = (UserChangePasswordActivity) next();
		View submit = c.findViewById(R.id.changePasswordSubmit);
		// Each row re-types all three fields and fails exactly one check. The lengths 5 and 17
		// both fall outside the 6 to 16 range named in the message.
		String[][] tries = { // old, new, confirm, message
				{ "", "654321", "654321", "原始密码不能为空" },
				{ "123456", "", "", "新密码不能为空" },
				{ "123456", "12345", "12345", "建议密码位数设置为6——16位" },
				{ "123456", "12345678901234567", "", "建议密码位数设置为6——16位" },
				{ "123456", "654321", "", "确认密码不能为空" },
				{ "123456", "123456", "123456", "新密码和原始密码一样，请确认" },
				{ "123456", "654321", "654320", "两次密码不一致，请确认" } };
		for (String[] t : tries) {
			type(c, R.id.txtOlePwd, t[0]);
			type(c, R.id.txtNewPwd, t[1]);
			type(c, R.id.txtComfirmPwd, t[2]);
			submit.performClick();
			assertEquals(t[3], toast());
		}
		type(c, R.id.txtOlePwd, "000000");
		type(c, R.id.txtNewPwd, "654321");
		type(c, R.id.txtComfirmPwd, "654321");
		// A wrong old password passes the local checks. The server then rejects it, and all three
		// fields are cleared, which the concatenated empty string shows.
		submit.performClick();
		assertTrue(waitFor(() -> "原始密码不正确，无法修改".equals(toast())));
		assertEquals("", text(c, R.id.txtOlePwd) + text(c, R.id.txtNewPwd) + text(c, R.id.txtComfirmPwd));
		type(c, R.id.txtOlePwd, "123456");
		type(c, R.id.txtNewPwd, "654321");
		type(c, R.id.txtComfirmPwd, "654321");
		submit.performClick();
		assertTrue(waitFor(c::isFinishing));
		assertEquals("密码修改成功", toast());
		// After the change, only the new password logs in.
		assertFalse(loginWorks(phone, "123456"));
		assertTrue(loginWorks(phone, "654321"));
	}

	@Test
	public void bindPhoneStoresTheNewNumber() throws Exception {
		String phone = newLoggedInUser();
		ApplicationSetup setup = launch(ApplicationSetup.class, null);
		setup.findViewById(R.id.llAlterBind).performClick();
		AlterBindPhoneFillNumberActivity a = (AlterBindPhoneFillNumberActivity) next();
		assertEquals(phone, text(a, R.id.txtBindedPhone));
		a.findViewById(R.id.btnFillNumNextStep).performClick();
		assertEquals("号码为空", toast());
		// A number containing a comma is refused and the field is cleared.
		type(a, R.id.txtPhoneNumber, "1,345678901");
		a.findViewById(R.id.btnFillNumNextStep).performClick();
		assertEquals("号码不合法，请确认。", toast());
		assertEquals("", text(a, R.id.txtPhoneNumber));
		String newPhone = "158" + phone.substring(3);
		type(a, R.id.txtPhoneNumber, newPhone);
		a.findViewById(R.id.btnFillNumNextStep).performClick();
		// Going on requests a verification code for the new number and starts the code screen with
		// tag "bind", finishing this screen.
		assertEquals(newPhone, SMSSDK.lastPhone);
		Intent i = nextIntent();
		assertEquals("bind", i.getStringExtra("tag"));
		assertTrue(a.isFinishing());
		FillVerificationCodeActivity v = launch(FillVerificationCodeActivity.class, i);
		assertEquals(newPhone, text(v, R.id.txtTelPhone));
		v.findViewById(R.id.btnFillVCNextStep).performClick();
		// Submitting with no code typed only shows a wait message.
		assertEquals("请等待验证码", toast());
		type(v, R.id.txtVerificationCode, "4321");
		v.findViewById(R.id.btnFillVCNextStep).performClick();
		assertTrue(waitFor(v::isFinishing));
		assertEquals("绑定手机修改成功", toast());
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		// The info screen loads the bound number from the server in the background, so the test
		// waits for it.
		assertTrue(waitFor(() -> newPhone.equals(text(info, R.id.txtShowUserPhoneNum))));
	}

	@Test
	public void settingsOpensEachEntry() throws Exception {
		newLoggedInUser();
		ApplicationSetup setup = (ApplicationSetup) fromSideMenu(R.id.llSystemSetting);
		setup.findViewById(R.id.llAlterPassword).performClick();
		assertEquals(UserChangePasswordActivity.class.getName(), nextIntent().getComponent().getClassName());
		setup.findViewById(R.id.llAlterBind).performClick();
		assertEquals(AlterBindPhoneFillNumberActivity.class.getName(), nextIntent().getComponent().getClassName());
		setup.findViewById(R.id.llCheckVersion).performClick();
		// The version check answers from the server, so the test waits until its dialog appears.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog version = ShadowDialog.getLatestDialog();
		assertTrue(version.isShowing());
		version.findViewById(R.id.ConfirmVersion).performClick();
		assertFalse(version.isShowing());
		setup.findViewById(R.id.llExitProgram).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// Cancelling the exit dialog closes it and leaves the settings screen open for the logout
		// check.
		exit.findViewById(R.id.btn_cancel).performClick();
		assertFalse(exit.isShowing());
		setup.findViewById(R.id.llLogout).performClick();
		Dialog logout = ShadowDialog.getLatestDialog();
		logout.findViewById(R.id.ConfirmLogout).performClick();
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(setup.isFinishing());
		// getBoolean defaults to true here, so reading false proves that logout wrote
		// isKeepPassword as false.
		assertFalse(setup.getSharedPreferences("basic_info", 0).getBoolean("isKeepPassword", true));
	}
}
