/*
 * Robolectric tests that check track downloads started from three places: the player page's
 * button, the footer of a category list and the footer of the playing list. Each test reads the
 * result outside the UI, from the file in the app's files folder and from the app's SQLite
 * database, and then checks the downloads page or the downloads screen. Two tests first point the
 * app at an unreachable address, then at the test server, and check that the later success brings
 * no failure toast. The last test holds the lock that the app's database queries wait on, so each
 * list query finishes only after its screen is destroyed.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.madaptor.common.Contants;
import com.zendefen.music.activity.MusicPlayingListActivity;
import com.zendefen.music.activity.MyCollectMusicActivity;
import com.zendefen.music.activity.MyDownloadMusicActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.page.activity.SlidingActivity;
import com.zendefen.persistence.BaseDao;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenrinex.com.R;

/**
 * Builds on MineJobs for entering the app as a new user, paging the main screen, ticking rows and
 * waiting for toasts.
 */
public class DownloadJobTest extends MineJobs {
	/** Size of the server's track files (a 3 s WAV). */
	private static final long TRACK_BYTES = 44 + 8000 * 3;

	/** The track file in FileManager's folder for the track's URL. */
	private static File file(String musicId) {
		// The path is the app's files folder, then music/<id>.wav. It must match the place where
		// the app writes the track, or every size and header check reads a missing file.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "music/" + musicId + ".wav");
	}

	/** local, download and path kept in the app's database for the track. */
	private static String stored(String musicId) {
		// The database is opened read-only, so the repeated polling in assertDownloaded cannot
		// change the rows the app writes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("gkjy.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// If a track has more than one row, ordering by download descending puts the downloaded
		// row first.
		try (Cursor c = db.rawQuery("select local, download, path from music where music_id=? order by download desc",
				new String[] { musicId })) {
			// Returns one string such as "1 1 /data/.../music/7.wav", or null when no row exists
			// yet. This lets a single equals call check all three columns at once.
			return c.moveToFirst() ? c.getInt(0) + " " + c.getInt(1) + " " + c.getString(2) : null;
		} finally {
			// The database is closed in finally, so each poll leaves no handle open, even when the
			// query throws.
			db.close();
		}
	}

	/** Waits until the track's file is complete and the database marks it local and downloaded there. */
	private static void assertDownloaded(String musicId) throws Exception {
		File f = file(musicId);
		// The condition becomes true only when both flags are 1 and the stored path equals this
		// file's absolute path. A row written before the download ends does not pass. The track id
		// is the failure message.
		assertTrue(musicId, waitFor(() -> ("1 1 " + f.getAbsolutePath()).equals(stored(musicId))));
		// 44 + 8000 * 3 gives 24044 bytes. A shorter file means the write stopped early.
		assertEquals(TRACK_BYTES, f.length());
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(f)) {
			in.read(head);
		}
		// The first four bytes of a WAV file read "RIFF".
		assertEquals("RIFF", new String(head, "US-ASCII"));
	}

	private static Music music(ListView list, int position) {
		// The row's Music bean is kept as the tag of its click area, and the tests read it there.
		return (Music) row(list, position).findViewById(R.id.llForClickDiv).getTag();
	}

	private static String downloads(ListView list, int position) {
		// This is the row's server-side download count as text. The footer test parses it as an
		// int.
		return ((TextView) row(list, position).findViewById(R.id.txtMusicDownloaded)).getText().toString();
	}

	@Test
	public void playerDownloadFetchesFileMarksItAndDownloadsPageListsAndPlaysIt() throws Exception {
		// newUser gives an account with no downloads, so the downloads page starts empty.
		SlidingActivity s = enterApp(newUser());
		Music current = PlayQueue.getMusicQueue().getCurrentMusic();
		// Page 3 of the main screen is the downloads page.
		ListView downloaded = page(s, 3, R.id.my_download).findViewById(R.id.list_view);
		assertEquals(0, names(downloaded).size());

		// Page 1 holds the player, and its download button acts on the current track of the play
		// queue.
		page(s, 1, R.id.music_name);
		s.findViewById(R.id.dow_Btn).performClick();
		assertTrue(waitToast("开始下载"));
		assertDownloaded(current.getMusicId());

		page(s, 3, R.id.my_download);
		assertTrue(waitFor(() -> names(downloaded).contains(current.getName())));
		// The start toast is still the latest toast, so no later toast, such as a failure,
		// followed it.
		assertEquals("开始下载", toast());

		// Tapping the first downloaded row plays it. The player title and the track handed to the
		// queue must both be that track.
		row(downloaded, 0).findViewById(R.id.llForClickDiv).performClick();
		// This gives the tap time to reach the player page before its title is read.
		settle(300);
		assertEquals(current.getName(), ((TextView) s.findViewById(R.id.music_name)).getText().toString());
		assertEquals(current.getName(), lastReplaced().getName());
	}

	@Test
	public void footerDownloadFetchesTickedTracksCountsThemOnServerAndMyDownloadsListsThem() throws Exception {
		SlidingActivity s = enterApp(newUser());
		ListView list = musicList("09", 3);
		list.getRootView().findViewById(R.id.download).performClick();
		// When nothing is ticked, the footer gives the tick-first toast and downloads nothing.
		assertTrue("nothing ticked", waitToast("请勾选音乐"));

		Music a = music(list, 0);
		Music b = music(list, 2);
		// The counts are read before the download, so the reloaded list can be compared against
		// them.
		int countA = Integer.parseInt(downloads(list, 0));
		int countB = Integer.parseInt(downloads(list, 2));
		// Rows 0 and 2 are ticked, which leaves row 1 between them unticked.
		tick(list, 0, 2);
		list.getRootView().findViewById(R.id.download).performClick();
		assertTrue(waitToast("开始下载"));
		assertDownloaded(a.getMusicId());
		assertDownloaded(b.getMusicId());
		// The list screen is left so the running main screen is checked next.
		leaveList();
		// the running main screen's downloads page lists them
		ListView downloaded = page(s, 3, R.id.my_download).findViewById(R.id.list_view);
		// The page must show both new tracks. Other entries may also be present.
		assertTrue(waitFor(() -> names(downloaded).containsAll(java.util.Arrays.asList(a.getName(), b.getName()))));

		// the list from the server shows each track's download counted once more
		ListView again = musicList("09", 3);
		// For example, a count of 5 before the download must read "6" now.
		assertEquals(String.valueOf(countA + 1), downloads(again, 0));
		assertEquals(String.valueOf(countB + 1), downloads(again, 2));

		// A separate downloads screen reads the same database. The new user has no other
		// downloads, so it must show exactly these two.
		Activity mine = launch(MyDownloadMusicActivity.class, null);
		ListView mineList = mine.findViewById(R.id.list_view);
		assertTrue(waitFor(() -> names(mineList).size() == 2));
		assertTrue(names(mineList).contains(a.getName()) && names(mineList).contains(b.getName()));
	}

	@Test
	public void playingListFooterCollectsAndDownloadsTickedTracks() throws Exception {
		SlidingActivity s = enterApp(newUser());
		s.findViewById(R.id.play_list_btn).performClick();
		// The play-list button starts the playing-list screen, and next() returns the activity
		// that was started.
		Activity playing = next();
		assertEquals(MusicPlayingListActivity.class, playing.getClass());
		ListView list = playing.findViewById(R.id.music_list);
		// At least three rows are needed so that positions 0 and 2 both exist.
		assertTrue(waitFor(() -> names(list).size() >= 3));
		List<Music> ticked = new ArrayList<Music>();
		for (int p : new int[] { 0, 2 }) {
			// In this list the Music bean is the checkbox's tag.
			ticked.add((Music) row(list, p).findViewById(R.id.cbMusicItem).getTag());
		}
		tick(list, 0, 2);

		// Collect and download both act on the same ticked rows. The ticks must survive the first
		// action.
		playing.findViewById(R.id.collect).performClick();
		assertTrue(waitToast("收藏成功"));
		playing.findViewById(R.id.download).performClick();
		assertTrue(waitToast("开始下载"));
		for (Music m : ticked) {
			assertDownloaded(m.getMusicId());
		}

		// The collect screen must list only the two ticked tracks.
		Activity mine = launch(MyCollectMusicActivity.class, null);
		ListView mineList = mine.findViewById(R.id.list_view);
		assertTrue(waitFor(() -> names(mineList).size() == 2));
		assertTrue(names(mineList).contains(ticked.get(0).getName()) && names(mineList).contains(ticked.get(1).getName()));
	}

	@Test
	public void downloadAfterOneThatFailedOfflineShowsNoFailure() throws Exception {
		SlidingActivity s = enterApp(newUser());
		Music current = PlayQueue.getMusicQueue().getCurrentMusic();
		// Port 1 on the loopback address is used so this first download attempt cannot reach a
		// server.
		serverAt("127.0.0.1:1");
		s.findViewById(R.id.dow_Btn).performClick();
		// Gives the failed attempt time to end before the server is restored.
		settle(1000);
		serverAt(server.hostPort());
		// Clears earlier toasts, so the check below sees only toasts from after the second click.
		ShadowToast.reset();
		s.findViewById(R.id.dow_Btn).performClick();
		assertDownloaded(current.getMusicId());
		// Extra time lets any late failure toast left from the first attempt appear before the
		// check.
		settle(500);
		assertFalse(ShadowToast.showedToast("下载失败"));
	}

	@Test
	public void footerDownloadAfterOneThatFailedOfflineShowsNoFailureAndRowsAreStriped() throws Exception {
		enterApp(newUser());
		// Rows 0 and 1 of category 08 are used here. The footer path is checked the same way as
		// the player button.
		ListView list = musicList("08", 3);
		Music a = music(list, 0);
		Music b = music(list, 1);
		tick(list, 0, 1);
		serverAt("127.0.0.1:1");
		list.getRootView().findViewById(R.id.download).performClick();
		settle(1000);
		serverAt(server.hostPort());
		ShadowToast.reset();
		list.getRootView().findViewById(R.id.download).performClick();
		assertDownloaded(a.getMusicId());
		assertDownloaded(b.getMusicId());
		settle(500);
		assertFalse(ShadowToast.showedToast("下载失败"));

		// my downloads: the even row light grey, the odd one white
		ListView mine = launch(MyDownloadMusicActivity.class, null).findViewById(R.id.list_view);
		assertTrue(waitFor(() -> names(mine).size() == 2));
		// On the downloads screen even rows are light grey and odd rows are white. Music list rows
		// use the opposite order.
		assertEquals(0xFFECECEC, ((ColorDrawable) row(mine, 0).getBackground()).getColor());
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(mine, 1).getBackground()).getColor());
	}

	/** Uncaught exceptions of the app's threads while the database answers only after the screen is gone. */
	private static List<Throwable> crashesWhenQueryAnswersAfter(Runnable leave) throws Exception {
		// crashesDuring gathers uncaught exceptions from the app's threads while the given action
		// runs.
		return crashesDuring(() -> {
			synchronized (BaseDao.class) { // the app's queries wait here to open the database
				leave.run();
			}
		});
	}

	@Test
	public void leavingTheDownloadScreensBeforeTheirListLoadsDoesNotCrash() throws Exception {
		// Comparing against "[]" makes a failure print the exceptions that were caught.
		assertEquals("[]", crashesWhenQueryAnswersAfter(
				() -> Robolectric.buildActivity(MyDownloadMusicActivity.class).setup().pause().stop().destroy()).toString());

		// The intent of a main screen that was really entered is reused, so the rebuilt screen
		// starts the same list load.
		Intent sliding = enterApp(newUser()).getIntent();
		assertEquals("[]", crashesWhenQueryAnswersAfter(
				() -> Robolectric.buildActivity(SlidingActivity.class, sliding).setup().pause().stop().destroy()).toString());
	}
}
