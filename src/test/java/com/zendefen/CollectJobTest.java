package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.common.service.MusicDownloadService;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.music.activity.MusicListActivity;
import com.zendefen.music.activity.MyCollectMusicActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.page.activity.SlidingActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import fenrinex.com.R;

/** Login, the app's started download service and list rows, for the collect and download jobs. */
abstract class MineJobs extends AppTest {
	/** Lets the app's queued AsyncTasks (server calls, delayed refreshes) finish within the test that started them. */
	@After
	public void drainTasks() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in order. This marker therefore runs only after
		// every task queued before it.
		final boolean[] done = { false };
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		// The result is ignored, so after 10 s the drain carries on anyway.
		waitFor(() -> done[0]);
		settle(500); // and the server replies those tasks asked for
	}

	/** Starts the app as an old user who kept the password: MainMenuActivity logs in by itself and opens SlidingActivity. */
	protected static SlidingActivity enterApp(String user) throws Exception {
		// Committed synchronously, so MainMenuActivity reads these values on launch.
		basicInfo().edit().putBoolean("isFirstLoginApp", false).putBoolean("isKeepPassword", true).putString("username", user)
				.putString("password", "123456").putString("mobiletype", "android").commit();
		launch(MainMenuActivity.class, null);
		// The system creates the download service MainMenuActivity started
		Intent service;
		// Started services come out in order. Others are skipped until the download service, and
		// running out of intents fails the assert.
		do {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("MusicDownloadService is started", service);
		} while (!service.getComponent().getClassName().equals(MusicDownloadService.class.getName()));
		// Robolectric does not create started services itself, so this one is built and given
		// start id 1 by hand.
		Robolectric.buildService(MusicDownloadService.class, service).create().startCommand(0, 1);
		Intent[] sliding = new Intent[1];
		// Drains every started activity and keeps the last SlidingActivity intent.
		assertTrue(waitFor(() -> {
			for (Intent i = nextIntent(); i != null; i = nextIntent()) {
				if (i.getComponent().getClassName().equals(SlidingActivity.class.getName())) {
					sliding[0] = i;
				}
			}
			return sliding[0] != null;
		}));
		SlidingActivity s = launch(SlidingActivity.class, sliding[0]);
		TextView name = s.findViewById(R.id.music_name);
		// about a second later the player plays the first track and wires its buttons
		assertTrue(waitFor(() -> name.getText().length() > 0));
		return s;
	}

	/** Shows a page of SlidingActivity (0 category, 1 player, 2 collection, 3 downloads), as a swipe would. */
	protected static View page(SlidingActivity s, int index, int rootId) throws Exception {
		// The pager is changed on the UI thread, and settle lets the new page attach before its
		// views are looked up.
		s.runOnUiThread(() -> ((android.support.v4.view.ViewPager) s.findViewById(R.id.main_ad_view)).setCurrentItem(index));
		settle(100);
		return s.findViewById(rootId);
	}

	protected static List<String> names(ListView list) {
		// Idling first applies pending layout, so the children match the adapter's latest data.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<String> names = new ArrayList<String>();
		// Only rows laid out as child views are counted, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.txtMusicName);
			// Rows use txtMusicName or musicName; a row with neither throws.
			names.add(String.valueOf(t == null ? ((TextView) list.getChildAt(i).findViewById(R.id.musicName)).getText() : t.getText()));
		}
		return names;
	}

	protected static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// A child index equals the adapter position only while the list is scrolled to the top.
		return list.getChildAt(position);
	}

	/** Ticks the rows' check boxes. */
	protected static void tick(ListView list, int... positions) {
		for (int p : positions) {
			row(list, p).findViewById(R.id.cbMusicItem).performClick();
		}
	}

	/**
	 * Holds only the last opened list, for leaveList().
	 */
	private ActivityController<MusicListActivity> listScreen;

	/** Opens a category's music list (as its grid item does) and waits for its first rows. */
	protected ListView musicList(String typeId, int rows) throws Exception {
		listScreen = Robolectric.buildActivity(MusicListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class).putExtra("typeId", typeId)).setup();
		ListView list = listScreen.get().findViewById(R.id.lvMusicList);
		assertTrue(waitFor(() -> names(list).size() >= rows));
		return list;
	}

	/** Back from the music list: it finishes and the system destroys it. */
	protected void leaveList() {
		listScreen.get().findViewById(R.id.backLayout).performClick();
		assertTrue(listScreen.get().isFinishing());
		// Robolectric does not move a finishing activity through its lifecycle, so the controller
		// does it.
		listScreen.pause().stop().destroy();
	}

	/** The music of the last play command sent to the player service. */
	protected static Music lastReplaced() {
		Music m = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Later matches overwrite earlier ones, so the last REPLACE wins. The result is null
			// when none was sent.
			if ("com.zendefen.music.serviceReceiver".equals(i.getAction()) && "REPLACE".equals(i.getStringExtra("opt"))) {
				m = i.getParcelableExtra("music");
			}
		}
		return m;
	}

	protected static boolean waitToast(String text) throws InterruptedException {
		return waitFor(() -> toastIs(text));
	}
}

public class CollectJobTest extends MineJobs {

	@Test
	public void playerCollectAddsTrackAndCollectionPageShowsItAndPlaysIt() throws Exception {
		SlidingActivity s = enterApp(newUser());
		String name = ((TextView) s.findViewById(R.id.music_name)).getText().toString();
		ListView collected = page(s, 2, R.id.my_collect).findViewById(R.id.list_view);
		assertTrue(waitFor(() -> collected.getAdapter() != null));
		// A new account registered through the service starts with an empty collection.
		assertEquals(0, names(collected).size());

		page(s, 1, R.id.music_name);
		s.findViewById(R.id.love_btn).performClick();
		assertTrue(waitToast("收藏成功"));
		page(s, 2, R.id.my_collect);
		assertTrue(waitFor(() -> names(collected).contains(name)));

		// a tap on the row plays it on the player page
		row(collected, 0).findViewById(R.id.llForClickDiv).performClick();
		settle(300);
		assertEquals(name, ((TextView) s.findViewById(R.id.music_name)).getText().toString());
		assertEquals(name, lastReplaced().getName());
	}

	@Test
	public void footerCollectOfTickedRowsShowsInMyCollectionScreenWhichPlaysThem() throws Exception {
		SlidingActivity s = enterApp(newUser());
		// one track collected with the love button first: my collection is kept in my_collect.json
		s.findViewById(R.id.love_btn).performClick();
		assertTrue(waitToast("收藏成功"));
		ListView collected = page(s, 2, R.id.my_collect).findViewById(R.id.list_view);
		assertTrue(waitFor(() -> names(collected).size() == 1));
		// Category "02" must show at least three rows.
		ListView list = musicList("02", 3);
		List<String> shown = names(list);
		java.util.Set<String> all = new java.util.HashSet<String>(names(collected));
		all.add(shown.get(0));
		all.add(shown.get(2));

		// Pressed before anything is ticked.
		list.getRootView().findViewById(R.id.collect).performClick();
		assertTrue("nothing ticked", waitToast("请勾选音乐"));

		tick(list, 0, 2);
		list.getRootView().findViewById(R.id.collect).performClick();
		assertTrue(waitToast("收藏成功"));
		// the same ticks once more: still one entry each
		ShadowToast.reset();
		list.getRootView().findViewById(R.id.collect).performClick();
		assertTrue(waitToast("收藏成功"));
		leaveList();
		// the running main screen's collection page lists the server's collection
		assertTrue(waitFor(() -> new java.util.HashSet<String>(names(collected)).equals(all)));

		MyCollectMusicActivity mine = launch(MyCollectMusicActivity.class, null);
		ListView mineList = mine.findViewById(R.id.list_view);
		assertTrue(waitFor(() -> new java.util.HashSet<String>(names(mineList)).equals(all)));
		// a refresh still running deletes the file and writes it again with the server's answer
		assertTrue("kept in my_collect.json", waitFor(() -> new java.io.File(mine.getFilesDir(), "my_collect.json").exists()));

		tick(mineList, 0, 1);
		mine.findViewById(R.id.play).performClick();
		assertTrue(waitToast("加入播放列表成功"));
		List<String> queue = new ArrayList<String>();
		// Rebuilt on every poll, since the queue may still be filling.
		assertTrue(waitFor(() -> {
			queue.clear();
			for (Music m : PlayQueue.getMusicQueue().getList()) {
				queue.add(m.getName());
			}
			return queue.contains(shown.get(0)) && queue.contains(shown.get(2));
		}));
	}

	@Test
	public void collectionRowsAreWhiteAndLightGreyInTurn() throws Exception {
		enterApp(newUser());
		ListView list = musicList("07", 2);
		tick(list, 0, 1);
		list.getRootView().findViewById(R.id.collect).performClick();
		assertTrue(waitToast("收藏成功"));
		ListView mine = launch(MyCollectMusicActivity.class, null).findViewById(R.id.list_view);
		assertTrue(waitFor(() -> names(mine).size() == 2));
		// ARGB: even rows opaque white, odd rows 0xECECEC.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(mine, 0).getBackground()).getColor());
		assertEquals(0xFFECECEC, ((ColorDrawable) row(mine, 1).getBackground()).getColor());
	}

	@Test
	public void longPressDialogCollectsTickedRowsAndShares() throws Exception {
		SlidingActivity s = enterApp(newUser());
		ListView list = musicList("05", 3);
		List<String> shown = names(list);

		// nothing ticked: a warning, and the dialog's collect sends nothing
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		assertTrue(waitToast("请勾选音乐"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("已选歌曲 0首"));
		// Reset so the second warning must be a new toast.
		ShadowToast.reset();
		d.findViewById(R.id.llAddMyCollect).performClick();
		assertTrue(waitToast("请勾选音乐"));
		d.dismiss();

		tick(list, 1, 2);
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		d = ShadowDialog.getLatestDialog();
		assertTrue(texts(d.getWindow().getDecorView()).contains("已选歌曲 2首"));
		d.findViewById(R.id.llAddMyCollect).performClick();
		assertTrue(waitToast("收藏成功"));
		// A successful collect also closes the dialog.
		assertFalse(d.isShowing());
		ListView collected = page(s, 2, R.id.my_collect).findViewById(R.id.list_view);
		// subList(1, 3) holds rows 1 and 2, the ticked ones.
		assertTrue(waitFor(() -> names(collected).containsAll(shown.subList(1, 3))));

		MyCollectMusicActivity mine = launch(MyCollectMusicActivity.class, null);
		ListView mineList = mine.findViewById(R.id.list_view);
		assertTrue(waitFor(() -> names(mineList).size() == 2));
		assertTrue(names(mineList).containsAll(shown.subList(1, 3)));

		// the dialog's share goes to the share kit with the app's text and link
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.llShareMusic).performClick();
		// host() clears lastShown, so a value here comes from this test's share, and it is read
		// without waiting.
		assertNotNull(OnekeyShare.lastShown);
		assertEquals("http://www.app-host.example/weixin/appDownloadAction.action", OnekeyShare.lastShown.url);
		assertFalse(d.isShowing());
	}

	@Test
	public void collectAfterTheAccountLoggedInElsewhereSendsTheUserBackToLogin() throws Exception {
		String user = newUser();
		SlidingActivity s = enterApp(user);
		// the same account logs in on another phone, which ends this session on the server
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.hostPort() + "/ServiceServlet").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("te_method", "doAction");
		c.getOutputStream().write(new JSONObject().put("viewId", 1).put("actionName", "com.velmevik.mobile.service.LoginService$login")
				.put("parameters", new JSONObject().put("username", user).put("password", "123456")).toString().getBytes("UTF-8"));
		// 200 only shows the server answered, not that the login succeeded.
		assertEquals(200, c.getResponseCode());

		s.findViewById(R.id.love_btn).performClick();
		assertTrue(waitToast("下线通知：会话超时,或者该账号在其他地方登录"));
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		// The ended session also clears keep-password, so the next start does not log in by
		// itself.
		assertFalse(s.getSharedPreferences("basic_info", 0).getBoolean("isKeepPassword", true));
	}

	@Test
	public void praiseLikesCurrentTrackOnceThenShowsServerMessage() throws Exception {
		SlidingActivity s = enterApp(newUser());
		s.findViewById(R.id.prise_btn).performClick();
		assertTrue(waitToast("点赞成功"));
		// A second press on the same track.
		s.findViewById(R.id.prise_btn).performClick();
		assertTrue(waitToast("您已经赞过这首音乐了"));
	}

	@Test
	public void playerShareHandsAppTitleTextAndLinkToShareKit() throws Exception {
		SlidingActivity s = enterApp(newUser());
		s.findViewById(R.id.share_btn).performClick();
		// Read right after the click with no wait, so the share kit must be called synchronously.
		OnekeyShare shared = OnekeyShare.lastShown;
		assertNotNull(shared);
		String link = "http://www.app-host.example/weixin/appDownloadAction.action";
		assertEquals("分享", shared.title);
		assertEquals(link, shared.titleUrl);
		assertTrue(shared.text.startsWith("学生减压神器是一款") && shared.text.endsWith(link));
		assertEquals(link, shared.url);
		assertEquals("学生减压神器", shared.site);
		assertTrue(shared.dialogMode);
	}
}
