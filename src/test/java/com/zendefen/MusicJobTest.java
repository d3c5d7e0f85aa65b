/*
 * Robolectric tests for browsing music: the category grid, loaded from the server and then from
 * the kept music_type.json, the paged music list, the strip of types, the long-press dialog, the
 * fallback to the database without a connection, the slogan images, and swipe navigation with the
 * title menu. MusicJobs builds a fresh PlayRadioService before each test and reads its private
 * player to check playback. Its login() drives the real login screen. openList() starts a list for
 * result 2014 as the grid does, and returnTo() hands the list's result back through a Parcel, as
 * the system would. rows, row and rowName read the list's lvMusicList.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.common.Constants;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.common.service.PlayRadioService;
import com.zendefen.common.view.LoopViewPager;
import com.zendefen.friend.activity.MyFriendMainPageActivity;
import com.zendefen.login.activity.LoginActivity;
import com.zendefen.music.activity.MusicCategoryActivity;
import com.zendefen.music.activity.MusicListActivity;
import com.zendefen.music.activity.MusicPlayActivity;
import com.zendefen.music.activity.MyCollectMusicActivity;
import com.zendefen.music.activity.MyDownloadMusicActivity;
import com.zendefen.music.bean.MusicCategory;
import com.zendefen.page.activity.SlidingActivity;
import com.zendefen.telphone.activity.FreeTelphoneActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import fenrinex.com.R;

/** Issue 6: categories, music list, slogans, swipe screens. */
public class MusicJobTest extends MusicJobs {

	@Test
	public void categoriesComeFromServerAndOpenTheirList() throws Exception {
		SlidingActivity s = login();
		LoopViewPager pager = (LoopViewPager) s.findViewById(R.id.main_ad_view);
		pager.setCurrentItem(0);
		GridView grid = (GridView) s.findViewById(R.id.musicCategoryGridView);
		// The server sends nine categories.
		assertTrue(waitFor(() -> grid.getAdapter().getCount() == 9));
		MusicCategory c = (MusicCategory) grid.getAdapter().getItem(8);
		assertEquals("09", c.getId());
		// The image id of the ninth category equals the first category's drawable id plus its
		// index 8, and it resolves to a drawable resource.
		assertEquals(0x7f02008d + 8, c.getImg());
		assertEquals("drawable", s.getResources().getResourceTypeName(c.getImg()));
		assertTrue(texts(grid).contains("高考深度减压\n放下包袱，轻装上阵"));
		// Loading the categories writes music_type.json into the files folder.
		assertTrue(new File(s.getFilesDir(), "music_type.json").exists());

		// Tapping position 2 starts the list for type 03.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(MusicListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("03", i.getStringExtra("typeId"));
		MusicListActivity list = launch(MusicListActivity.class, i);
		assertTrue(waitFor(() -> rows(list).size() == 3));
		assertEquals("夜的呢喃", rowName(list, 0));
	}

	@Test
	public void legacyCategoryScreenUsesTheKeptFile() throws Exception {
		login();
		MusicCategoryActivity a = launch(MusicCategoryActivity.class, null);
		GridView grid = (GridView) a.findViewById(R.id.musicCategoryGridView);
		assertTrue(waitFor(() -> grid.getAdapter().getCount() == 9));
		// a second screen reads music_type.json instead of asking again
		MusicCategoryActivity b = launch(MusicCategoryActivity.class, null);
		assertEquals(9, ((GridView) b.findViewById(R.id.musicCategoryGridView)).getAdapter().getCount());
		assertTrue(texts(b).contains("大自然音频"));
		// a tap (not a swipe) on the grid opens the category's list
		GridView g = (GridView) b.findViewById(R.id.musicCategoryGridView);
		// A 10 px move counts as a tap, so the screen stays and the item click below still opens a
		// list.
		swipe(g, 100, 110);
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent i = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(MusicListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("02", i.getStringExtra("typeId"));
	}

	@Test
	public void listPagesToTheEndAndReturnsTheTappedTrackToThePlayer() throws Exception {
		SlidingActivity s = login();
		MusicListActivity list = openList(s, "01");
		// The first page shows 8 rows.
		assertTrue(waitFor(() -> rows(list).size() == 8));
		assertEquals("晨光序曲", rowName(list, 0));
		assertTrue(texts(list).contains("FREE"));
		assertTrue(texts(list).contains("￥1.5/月"));

		// Scrolling to the bottom loads the next page, which brings the list to 10 rows.
		scrollToBottom(list);
		assertTrue(waitFor(() -> rows(list).size() == 10));
		// A further scroll at the end adds nothing, and the short settle gives any extra load time
		// to show.
		scrollToBottom(list);
		settle(300);
		assertEquals(10, rows(list).size());

		// Tapping a row finishes the list with that track as its result.
		row(list, 9).findViewById(R.id.llForClickDiv).performClick();
		assertTrue(list.isFinishing());
		returnTo(s, list);
		TextView name = (TextView) s.findViewById(R.id.music_name);
		assertEquals("深呼吸", name.getText().toString());
		// Once the player has taken the returned track, the total time shows 03:00.
		assertTrue(waitFor(() -> "03:00".equals(text(s, R.id.total_time))));
		assertTrue(player().isPlaying());
		assertEquals("深呼吸", PlayQueue.getMusicQueue().getCurrentMusic().getName());

		// the session ends on the server: the next list asks to log in again and the music stops
		Constants.AUTH_ID = Constants.userName + "_ended";
		openList(s, "02");
		assertTrue(waitFor(() -> toastIs("下线通知：会话超时,或者该账号在其他地方登录")));
		assertFalse(player().isPlaying());
		Intent i;
		// Skips the other intents until the one that opens the login screen.
		while ((i = nextIntent()) != null && !LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
		}
		assertNotNull(i);
	}

	@Test
	public void stripSwitchesTypeAndTickedTracksPlayFromTheDialog() throws Exception {
		SlidingActivity s = login();
		MusicListActivity list = openList(s, "01");
		assertTrue(waitFor(() -> rows(list).size() == 8));
		GridView strip = strip(list);
		// Position 1 of the strip switches to a type whose 3 rows start with 破晓.
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		assertTrue(waitFor(() -> rows(list).size() == 3 && "破晓".equals(rowName(list, 0))));

		// long-press with nothing ticked: the notice, and the dialog's play refuses
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		assertTrue(toastIs("请勾选音乐"));
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.llRightPlay).performClick();
		assertTrue(toastIs("请勾选音乐"));
		d.dismiss();
		row(list, 0).findViewById(R.id.llForClickDiv).performClick(); // the click after the long-press is swallowed
		assertTrue(!list.isFinishing());

		// Ticks rows 1 and 2 through their checkboxes, and the dialog title counts them.
		row(list, 1).findViewById(R.id.cbMusicItem).performClick();
		row(list, 2).findViewById(R.id.cbMusicItem).performClick();
		row(list, 2).findViewById(R.id.llForClickDiv).performLongClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals("已选歌曲 2首", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
		d.findViewById(R.id.llRightPlay).performClick();
		assertTrue(list.isFinishing());
		returnTo(s, list);
		assertTrue(waitFor(() -> "03:00".equals(text(s, R.id.total_time))));
		// Only the two ticked tracks are queued. Either one may be the track playing first.
		assertEquals(2, PlayQueue.getMusicQueue().size());
		String playing = text(s, R.id.music_name);
		assertTrue(playing.equals("登顶") || playing.equals("奔跑吧少年"));
		assertTrue(player().isPlaying());
	}

	@Test
	public void listRowsAreWhiteAndLightGreyInTurn() throws Exception {
		SlidingActivity s = login();
		MusicListActivity list = openList(s, "02");
		assertTrue(waitFor(() -> rows(list).size() == 3));
		// Music list rows start white at row 0, which is the opposite of the downloads screen.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(list, 0).getBackground()).getColor());
		assertEquals(0xFFECECEC, ((ColorDrawable) row(list, 1).getBackground()).getColor());
	}

	@Test
	public void withoutConnectionTheListComesFromTheDatabase() throws Exception {
		SlidingActivity s = login();
		// Loads the list once online, so its rows are in the database for the offline load.
		MusicListActivity online = openList(s, "04");
		assertTrue(waitFor(() -> rows(online).size() == 3));
		Constants.network = false;
		MusicListActivity list = openList(s, "04");
		assertTrue(waitFor(() -> rows(list).size() == 3));
		// Without a connection, the list shows the network-error toast but still fills from the
		// database, prices included.
		assertTrue(toastIs("手机网络异常"));
		assertTrue(texts(list).contains("放松的肩膀"));
		assertTrue(texts(list).contains("FREE"));
		assertTrue(texts(list).contains("￥1.0/月"));
		ShadowToast.reset();
		// Scrolling offline shows the same toast again instead of loading a page.
		scrollToBottom(list);
		assertTrue(toastIs("手机网络异常"));

		// An intent with no typeId gives its own toast.
		Intent none = new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class);
		launch(MusicListActivity.class, none);
		assertTrue(toastIs("typeId为null"));
	}

	@Test
	public void slogansOpenTheListOfTheirType() throws Exception {
		SlidingActivity s = login();
		// A slogan image starts the list for request 2014 with the type it shows.
		s.findViewById(R.id.img02).performClick();
		IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(2014, r.requestCode);
		assertEquals("02", r.intent.getStringExtra("typeId"));
		s.findViewById(R.id.img04).performClick();
		Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals("04", i.getStringExtra("typeId"));
		MusicListActivity list = launch(MusicListActivity.class, i);
		assertTrue(waitFor(() -> rows(list).size() == 3 && "放松的肩膀".equals(rowName(list, 0))));
	}

	@Test
	public void swipeScreensOpenEachOtherAndTheTitleMenu() throws Exception {
		login();
		MusicCategoryActivity cat = launch(MusicCategoryActivity.class, null);
		// A 290 px move from right to left on the categories screen closes it and opens the
		// player, marked as a swipe.
		swipe(cat.findViewById(R.id.musicCategoryGridView), 300, 10);
		assertTrue(cat.isFinishing());
		Intent i = nextIntent();
		assertEquals(MusicPlayActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("slid_screen", i.getStringExtra("user_opt"));
		MusicPlayActivity play = launch(MusicPlayActivity.class, i);
		swipe(play.findViewById(R.id.img01), 300, 10);
		// Each leftward swipe moves on one screen: player to collect, collect to downloads,
		// downloads to categories.
		Activity collect = next();
		assertTrue(collect instanceof MyCollectMusicActivity);
		swipe(collect.findViewById(R.id.my_collect), 300, 10);
		Activity down = next();
		assertTrue(down instanceof MyDownloadMusicActivity);
		swipe(down.findViewById(R.id.my_download), 300, 10);
		assertTrue(next() instanceof MusicCategoryActivity);
		cat = launch(MusicCategoryActivity.class, null);
		// A swipe from left to right on the categories screen goes the other way, to downloads.
		swipe(cat.findViewById(R.id.musicCategoryGridView), 10, 300);
		assertTrue(next() instanceof MyDownloadMusicActivity);
		// a short move is a tap, not a swipe
		cat = launch(MusicCategoryActivity.class, null);
		swipe(cat.findViewById(R.id.musicCategoryGridView), 100, 120);
		assertTrue(!cat.isFinishing());

		// title menu
		View menuBtn = cat.findViewById(R.id.cbMusicTitleRight);
		menuBtn.performClick();
		// The title menu is the grid with four items that is not the category grid. Item 2 opens
		// free calls and item 3 opens friends.
		GridView menu = titleMenu(cat);
		assertTrue(menu.isShown());
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertTrue(next() instanceof FreeTelphoneActivity);
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		assertTrue(next() instanceof MyFriendMainPageActivity);
		// A second tap on the title button hides the menu.
		menuBtn.performClick();
		assertTrue(!menu.isShown());
	}

	// ---- helpers ----

	private static void swipe(View v, float from, float to) {
		// Down at x = from and up at x = to, 10 ms later, at the same height. The x distance
		// decides whether the gesture is a swipe or a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 50, 0));
		// Runs the work the gesture posted to the main looper.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static GridView titleMenu(Activity a) {
		return find(a.getWindow().getDecorView(), GridView.class, v -> v.getAdapter() != null
				&& v.getAdapter().getCount() == 4 && v.getId() != R.id.musicCategoryGridView);
	}

	private static GridView strip(Activity list) {
		// Returns the first grid inside the list's category frame.
		return find(list.findViewById(R.id.frameMusicCategoryList), GridView.class, v -> true);
	}

	private static void scrollToBottom(MusicListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.lvMusicList);
		// Selects the last row and lets the list lay it out.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// setSelection reports no scroll state, so touch-scroll and then idle are reported through
		// reflection, as a finger scroll that ends would do.
		ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange",
				ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
		ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange",
				ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
	}

}

/** Session, player service and list helpers shared by the issue-6 tests. */
abstract class MusicJobs extends AppTest {
	/**
	 * Created anew for each test, so player() reads this test's service.
	 */
	protected PlayRadioService service;

	@Before
	public void musicState() {
		service = Robolectric.buildService(PlayRadioService.class).create().get();
	}

	/** Logs in the seeded user as the login screen does and opens the main screen. */
	protected static SlidingActivity login() throws Exception {
		// Stores the accepted flag so no agreement dialog opens.
		basicInfo().edit().putBoolean("isAcceptProtocol", true).commit();
		LoginActivity l = launch(LoginActivity.class, null);
		((EditText) l.findViewById(R.id.username)).setText("13800000000");
		((EditText) l.findViewById(R.id.password)).setText("123456");
		l.findViewById(R.id.btnLogin).performClick();
		// Waits for both the session id and the login screen closing.
		assertTrue(waitFor(() -> Constants.AUTH_ID != null && l.isFinishing()));
		Intent i;
		// Skips started intents until the one for the main screen.
		while ((i = nextIntent()) != null && !SlidingActivity.class.getName().equals(i.getComponent().getClassName())) {
		}
		assertNotNull(i);
		SlidingActivity s = launch(SlidingActivity.class, i);
		// the player page plays the queue and wires its buttons a second after it is built
		assertTrue(waitFor(() -> s.findViewById(R.id.play_btn).hasOnClickListeners()));
		return s;
	}

	protected MediaPlayer player() {
		// The service's private player field, read through reflection.
		return ReflectionHelpers.getField(service, "player");
	}

	/** Opens the list of a type the way the category grid does (for result 2014). */
	protected static MusicListActivity openList(SlidingActivity s, String typeId) {
		Intent i = new Intent(s, MusicListActivity.class).putExtra("typeId", typeId);
		// Starting the list for result records the request code on the shadow, as a tap in the
		// grid would.
		s.startActivityForResult(i, 2014);
		return launch(MusicListActivity.class, shadowOf(s).getNextStartedActivityForResult().intent);
	}

	/** Hands the finished screen's result back to its caller, parcelled as the system does. */
	protected static void returnTo(Activity caller, Activity finished) {
		Intent data = shadowOf(finished).getResultIntent();
		Parcel p = Parcel.obtain();
		// The result goes through a Parcel, so its extras reach the caller as rebuilt copies, the
		// way the system delivers them.
		data.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// The finished screen's own intent is passed to match the pending request.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), copy);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	protected static java.util.List<com.zendefen.music.bean.Music> rows(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.lvMusicList);
		java.util.List<com.zendefen.music.bean.Music> r = new ArrayList<com.zendefen.music.bean.Music>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			// Skips adapter items that are not Music.
			if (o instanceof com.zendefen.music.bean.Music) {
				r.add((com.zendefen.music.bean.Music) o);
			}
		}
		return r;
	}

	protected static View row(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.lvMusicList);
		// Scrolls so the row is on screen. Its child index is its position minus the first visible
		// position.
		lv.setSelection(position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	protected static String rowName(Activity list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.txtMusicName)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View v, Class<T> c, java.util.function.Predicate<T> p) {
		// Searches depth first, checking each view before its children, and returns the first
		// match, or null when none matches.
		if (c.isInstance(v) && p.test((T) v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c, p);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
