/*
 * Robolectric tests that click through the side menu, the title menu, consulting, feedback, the
 * about, agreement and help pages, the dial pad, the friends page and the activity web view. They
 * check the started intents, toasts and view texts that the shared AppTest helpers read back. Most
 * tests log in first through loginWithAppListener and then depend on the content the test server
 * holds, such as another user's consult. A stale session is made by logging in again with the same
 * account and putting the earlier AUTH_ID back. started() turns the next started intent into a
 * class name, and findGrid finds the title menu's grid inside a view tree.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.velmevik.madaptor.jsadaptor.TeWebview;
import com.zendefen.about.activity.AboutActivity;
import com.zendefen.about.activity.ProductServiceProtocolActivity;
import com.zendefen.about.activity.SystemHelpActivity;
import com.zendefen.common.Constants;
import com.zendefen.common.activity.WebViewActivity;
import com.zendefen.consult.activity.ConsultExpertActivity;
import com.zendefen.consult.activity.FreeConsultActivity;
import com.zendefen.consult.activity.MyConsultActivity;
import com.zendefen.feedback.activity.FeedbackActivity;
import com.zendefen.friend.activity.MyFriendMainPageActivity;
import com.zendefen.info.activity.InfoActivity;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.madaptor.common.Contants;
import com.zendefen.music.activity.MusicCategoryActivity;
import com.zendefen.page.activity.SlidingActivity;
import com.zendefen.telphone.activity.FreeTelphoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import fenrinex.com.R;

/** J16 consult, J17 feedback, J22 about/help/agreement, J25 period tracker, J27/J28 the other screens. */
public class ScreensJobTest extends AppTest {

	@Before
	public void noPhone() {
		// Constants.userPhone is a static field, so it is cleared before each test; whatever an
		// earlier test stored cannot reach the next one.
		Constants.userPhone = null;
	}

	static String started() {
		Intent i = nextIntent();
		// Gives null when no further activity was started, so callers can compare with an expected
		// class name or assert null. It is used only where an explicit component is expected.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void sideMenuOpensTheScreensAndThePeriodTrackerPage() throws Exception {
		loginWithAppListener("13800000000", "123456");
		Activity main = launch(SlidingActivity.class, null);
		main.findViewById(R.id.llMusicTitleLeftImg).performClick();
		// The side menu lives in a PopupWindow, not in the activity's layout, so its rows are
		// looked up through the latest popup's content view.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// rows and screens are parallel arrays: the row at index i must start the activity at
		// index i, so a new menu row needs its activity added at the same position.
		int[] rows = { R.id.llJYNews, R.id.llConsultingExpert, R.id.llUseHelp, R.id.llFeedback, R.id.llAboutApp };
		Class<?>[] screens = { InfoActivity.class, ConsultExpertActivity.class, SystemHelpActivity.class,
				FeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			// started() takes each intent off the queue, so the next pass of the loop sees only
			// the intent of the next row.
			assertEquals(screens[i].getName(), started());
		}
		// the period tracker is not installed: its page opens in the browser
		menu.findViewById(R.id.llDaYiMa).performClick();
		// With the tracker not installed, the click yields an implicit VIEW intent that carries
		// the page URI and names no component.
		Intent web = nextIntent();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://app.xywy.com/simida"), web.getData());

		// once installed, the app itself is opened
		ComponentName splash = new ComponentName("com.xywy.dayima", "com.xywy.dayima.activitys.SplashActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registering the activity with a MAIN/LAUNCHER filter gives the shadow package manager a
		// launchable activity for that package, so the same row now starts it instead of the
		// browser.
		pm.addActivityIfNotPresent(splash);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(splash, launcher);
		// The popup content found earlier is still used here; the menu is not opened a second
		// time.
		menu.findViewById(R.id.llDaYiMa).performClick();
		assertEquals(splash, nextIntent().getComponent());
	}

	@Test
	public void freeConsultTakesAnOverlongAgeAsExaggerated() throws Exception {
		Activity ask = launch(FreeConsultActivity.class, null);
		// An 11-digit age gets the same "exaggerated" toast as an age that is merely too large.
		// The field is cleared afterwards, and no login is needed for this check.
		type(ask, R.id.txtUserAge, "99999999999");
		type(ask, R.id.txtFeedContent, "背书总记不住怎么办？");
		ask.findViewById(R.id.uploadQuestion).performClick();
		assertEquals("请确认您的年龄不夸张", toast());
		assertEquals("", text(ask, R.id.txtUserAge));
	}

	@Test
	public void freeConsultChecksThenAsksAndMyConsultsAndSearchListThem() throws Exception {
		loginWithAppListener("13800000000", "123456");
		Activity expert = launch(ConsultExpertActivity.class, null);
		expert.findViewById(R.id.btnFreeConsult).performClick();
		Activity ask = next();
		assertTrue(ask instanceof FreeConsultActivity);
		View submit = ask.findViewById(R.id.uploadQuestion);
		// The checks run in a fixed order: empty age, then an age that is too large, then an empty
		// question. Each submit shows only the first failing message.
		submit.performClick();
		assertEquals("请确认您的年龄不为空", toast());
		// 151 is above the accepted range and 17 lies inside it, so the next submit passes the age
		// check and stops at the empty question.
		type(ask, R.id.txtUserAge, "151");
		submit.performClick();
		assertEquals("请确认您的年龄不夸张", toast());
		assertEquals("", text(ask, R.id.txtUserAge));
		type(ask, R.id.txtUserAge, "17");
		submit.performClick();
		assertEquals("请确认您的提问不为空", toast());
		((Spinner) ask.findViewById(R.id.spinnerSelectSex)).setSelection(1);
		// The nanoTime suffix makes the question unique, so the later list check cannot be met by
		// a consult that an earlier run left on the same server.
		String question = "背书总记不住怎么办？" + System.nanoTime();
		type(ask, R.id.txtFeedContent, question);
		submit.performClick();
		// Submitting goes to the server in the background, so waitFor polls until the success
		// toast appears, and the screen then finishes.
		assertTrue(waitFor(() -> "提交成功，专家会尽快回复您".equals(toast())));
		assertTrue(ask.isFinishing());

		expert.findViewById(R.id.btnMyConsult).performClick();
		Activity mine = next();
		ListView lv = (ListView) mine.findViewById(R.id.lvMyConsult);
		// The list is loaded in the background. Waiting for the question just asked ensures the
		// server's answer has arrived before the other checks read the list.
		assertTrue(waitFor(() -> texts(lv).contains(question)));
		assertTrue(texts(lv).contains("睡前一小时放下书本"));
		// The list must hold only this user's consults, and no empty field may appear as the text
		// "null".
		assertFalse(texts(lv).contains("紧张得手发抖")); // another user's
		assertFalse(texts(lv).contains("null"));

		// search: an empty keyword is refused, then the matching consults are listed
		expert.findViewById(R.id.llSearchConsult).performClick();
		assertEquals("关键字不能为空", toast());
		assertNull(nextIntent());
		type(expert, R.id.editKeyword, "紧张");
		expert.findViewById(R.id.llSearchConsult).performClick();
		Activity found = next();
		// The keyword reaches the result screen as the "key" extra, and the results are shown in a
		// list with the same lvMyConsult id.
		assertEquals("紧张", found.getIntent().getStringExtra("key"));
		ListView hits = (ListView) found.findViewById(R.id.lvMyConsult);
		assertTrue(waitFor(() -> texts(hits).contains("考试时紧张得手发抖怎么调节？")));
		assertTrue(texts(hits).contains("腹式呼吸"));
		// The hits contain only consults matching "紧张"; an entry about insomnia is not among them.
		assertFalse(texts(hits).contains("失眠"));
	}

	@Test
	public void feedbackChecksContentAndIsSent() throws Exception {
		loginWithAppListener("13800000000", "123456");
		Activity fb = launch(FeedbackActivity.class, null);
		// The account field is filled in from the logged-in user before anything is typed.
		assertEquals("13800000000", text(fb, R.id.txtUserAccount));
		fb.findViewById(R.id.uploadFeedback).performClick();
		assertEquals("反馈内容不能为空", toast());
		// A failed content check keeps the screen open, so the user can correct the input.
		assertFalse(fb.isFinishing());
		type(fb, R.id.txtUserPhone, "13800000000");
		type(fb, R.id.txtFeedContent, "希望增加更多自然音频");
		fb.findViewById(R.id.uploadFeedback).performClick();
		assertTrue(waitFor(() -> "感谢您的反馈".equals(toast())));
		assertTrue(fb.isFinishing());

		// the account logs in elsewhere: this session is over, the user is sent to log in again
		String here = Constants.AUTH_ID;
		loginWithAppListener("13800000000", "123456");
		Constants.AUTH_ID = here;
		Activity stale = launch(FeedbackActivity.class, null);
		type(stale, R.id.txtFeedContent, "第二条意见");
		stale.findViewById(R.id.uploadFeedback).performClick();
		// The stale session shows the logout toast, starts LoginActivity and finishes the feedback
		// screen.
		assertTrue(waitFor(() -> LoginActivity.class.getName().equals(started())));
		assertEquals("下线通知：会话超时,或者该账号在其他地方登录", toast());
		assertTrue(stale.isFinishing());
	}

	@Test
	public void aboutAgreementAndHelp() throws Exception {
		// without a session the server answers -3: the user is sent to log in again
		Activity stale = launch(AboutActivity.class, null);
		assertTrue(waitFor(() -> LoginActivity.class.getName().equals(started())));

		loginWithAppListener("13800000000", "123456");
		Activity about = launch(AboutActivity.class, null);
		// The introduction comes from the server as HTML. The check that "<p>" does not appear
		// confirms the markup is rendered rather than shown as raw text.
		assertTrue(waitFor(() -> text(about, R.id.txtCompanyIntroduce).contains("为高考学子提供减压")));
		assertFalse(text(about, R.id.txtCompanyIntroduce).contains("<p>"));

		Activity agreement = launch(ProductServiceProtocolActivity.class, null);
		assertTrue(waitFor(() -> text(agreement, R.id.txtUserProtocol).contains("用户服务协议")));

		Activity help = launch(SystemHelpActivity.class, null);
		// q and a are parallel arrays: question row i toggles answer block i.
		int[] q = { R.id.rlFirstQ, R.id.rlSecondQ, R.id.rlThirdQ, R.id.rlFouthQ, R.id.rlFifthQ };
		int[] a = { R.id.llFirstA, R.id.llSecondA, R.id.llThirdA, R.id.llFouthA, R.id.llFifthA };
		for (int i = 0; i < 5; i++) {
			// Each answer starts hidden, becomes visible after its question is clicked, and holds
			// some text.
			assertEquals(View.GONE, help.findViewById(a[i]).getVisibility());
			help.findViewById(q[i]).performClick();
			assertEquals(View.VISIBLE, help.findViewById(a[i]).getVisibility());
			assertFalse(texts(help.findViewById(a[i])).trim().isEmpty());
		}
		// Clicking the third question again hides its answer while the fourth stays open, so the
		// answers toggle independently of one another.
		help.findViewById(q[2]).performClick();
		assertEquals(View.GONE, help.findViewById(a[2]).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(a[3]).getVisibility());
	}

	@Test
	public void titleMenuOpensTelephoneAndFriendsPages() throws Exception {
		loginWithAppListener("13800000000", "123456");
		Activity legacy = launch(MusicCategoryActivity.class, null);
		// The right-hand title checkbox shows a menu grid inside the music_type container.
		legacy.findViewById(R.id.cbMusicTitleRight).performClick();
		// findGrid skips the category grid that also sits in that container, so the grid it
		// returns is the menu.
		GridView menu = findGrid(legacy.findViewById(R.id.music_type));
		assertTrue(menu.isShown());
		// Menu positions 1, 2 and 3 open the period tracker page (in the browser, since the
		// tracker is not installed here), the free telephone screen and the friends screen.
		// Position 0 is not exercised.
		menu.performItemClick(null, 1, 1);
		assertEquals(Uri.parse("http://app.xywy.com/simida"), nextIntent().getData());
		menu.performItemClick(null, 2, 2);
		Activity tel = next();
		assertTrue(tel instanceof FreeTelphoneActivity);
		menu.performItemClick(null, 3, 3);
		Activity friends = next();
		assertTrue(friends instanceof MyFriendMainPageActivity);

		// dial pad: keys type, delete takes the last one off
		shadowOf(Looper.getMainLooper()).idle();
		int[] keys = { R.id.num1, R.id.num3, R.id.num8, R.id.numXing, R.id.numZero, R.id.numJin };
		for (int k : keys) {
			tel.findViewById(k).performClick();
		}
		// The keys 1, 3, 8, *, 0 and # are pressed in that order, giving "138*0#". The two deletes
		// then remove "#" and "0", leaving "138*".
		assertEquals("138*0#", text(tel, R.id.txtShowNum));
		tel.findViewById(R.id.delInputNum).performClick();
		tel.findViewById(R.id.delInputNum).performClick();
		assertEquals("138*", text(tel, R.id.txtShowNum));
		// the four footer tabs: the dial pad stays in flFreeTelphone
		RadioGroup tabs = (RadioGroup) tel.findViewById(R.id.rgFreeTelphoneMainFooter);
		// After each tab click the radio group reports that tab as checked, and num5 is still
		// shown, which proves the tab content does not replace the dial pad.
		for (int tab : new int[] { R.id.rbRecord, R.id.rbContacts, R.id.rbMe, R.id.rbShouYe }) {
			tel.findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tab, tabs.getCheckedRadioButtonId());
			assertTrue(tel.findViewById(R.id.num5).isShown());
		}

		// friends: "发起活动" opens the server's activity page in the web view
		friends.findViewById(R.id.llOriginateActivity).performClick();
		Activity page = next();
		assertTrue(page instanceof WebViewActivity);
		WebView wv = (WebView) page.findViewById(R.id.webview);
		// The page URL is built from the configured server address. The next line confirms that
		// Contants.ip holds the same host and port.
		assertEquals("http://" + server.hostPort() + "/app/activeWebListAction.action#", shadowOf(wv).getLastLoadedUrl());
		assertEquals(server.hostPort(), Contants.ip);
		// the page's back link calls __teWebview.finish()
		((TeWebview) shadowOf(wv).getJavascriptInterface("__teWebview")).finish();
		assertTrue(page.isFinishing());
	}

	@Test
	public void activityPageLoadsItsServersLinksAndOpensOthersInTheBrowser() throws Exception {
		String url = "http://" + server.hostPort() + "/app/activeWebListAction.action#";
		WebView wv = (WebView) launch(WebViewActivity.class, new Intent().putExtra("url", url)).findViewById(R.id.webview);
		String own = "http://" + server.hostPort() + "/app/activeWebListAction.action?page=2";
		// shouldOverrideUrlLoading returns true for links to the app's own server, and the web
		// view itself then loads them, so the last loaded URL becomes that link.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, own));
		assertEquals(own, shadowOf(wv).getLastLoadedUrl());
		// A link to another host also returns true, but the web view keeps its previous URL and
		// the link is handed to a VIEW intent for the browser.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://example.com/news.html"));
		assertEquals(own, shadowOf(wv).getLastLoadedUrl());
		Intent browser = nextIntent();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/news.html", browser.getDataString());
	}

	/**
	 * Searches the view tree depth first, in child order, and returns the first GridView that is
	 * not musicCategoryGridView, or null if there is none.
	 */
	static GridView findGrid(View v) {
		if (v instanceof GridView && v.getId() != R.id.musicCategoryGridView) {
			return (GridView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
				if (g != null) {
					return g;
				}
			}
		}
		return null;
	}
}
