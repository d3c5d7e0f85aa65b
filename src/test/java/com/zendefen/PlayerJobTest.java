/*
 * Tests drive the music screens the way a user would, through view clicks, long presses and the
 * choices in the row dialog, then check the shared PlayQueue singleton, the static PlayMode, the
 * player, toasts and the texts on screen. Most tests start with login() and then playTicked, which
 * ticks tracks of a type and plays them so the queue and bottom bar are filled. Helpers at the end
 * run the main looper now (idle) or past a track's end (endOfTrack) and read the playing list's
 * rows and its playing mark. The ShadowMediaPlayer create listener is static, so noCreateListener
 * clears it after every test.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.activity.MusicDetailsActivity;
import com.zendefen.music.activity.MusicListActivity;
import com.zendefen.music.activity.MusicPlayActivity;
import com.zendefen.music.activity.MusicPlayingListActivity;
import com.zendefen.music.activity.RelevantMusicActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.page.activity.SlidingActivity;
import com.zendefen.page.bean.PlayMode;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import fenrinex.com.R;

/** Issue 6: player page, playing list, details and related music. */
public class PlayerJobTest extends MusicJobs {

	@After
	public void noCreateListener() {
		// Without this, a later test's new media players would still be added to a list left over
		// from an earlier test.
		ShadowMediaPlayer.setCreateListener(null);
	}

	@Test
	public void playerPlaysPausesStepsSeeksAndFollowsTheMode() throws Exception {
		SlidingActivity s = login();
		// Right after login nothing is queued, so each of the three actions shows its own toast
		// instead of playing.
		assertTrue(toastIs("音乐列表为空"));
		s.findViewById(R.id.play_btn).performClick();
		assertTrue(toastIs("没有选择音乐"));
		s.findViewById(R.id.next_btn).performClick();
		assertTrue(toastIs("列表中没有更多音乐"));

		// Queues the first 3 tracks of type "02"; the bottom bar's name must match the queue's
		// current track.
		playTicked(s, "02", 3);
		String first = text(s, R.id.music_name);
		assertEquals(first, PlayQueue.getMusicQueue().getCurrentMusic().getName());

		View play = s.findViewById(R.id.play_btn);
		// The play button toggles: the first click pauses, the second resumes. idle() runs the
		// queued main-looper tasks so isPlaying is read after them.
		play.performClick();
		idle();
		assertFalse(player().isPlaying());
		play.performClick();
		idle();
		assertTrue(player().isPlaying());

		View mode = s.findViewById(R.id.mode);
		// Two clicks give single loop, then sequence. The clicks at 312 and 314 give random, then
		// single again, so the cycle is single, sequence, random.
		mode.performClick();
		assertTrue(toastIs("单曲循环"));
		mode.performClick();
		assertTrue(toastIs("顺序播放"));
		assertEquals(PlayMode.SEQUENCE, PlayMode.getMode());

		s.findViewById(R.id.next_btn).performClick();
		String second = text(s, R.id.music_name);
		assertNotEquals(first, second);
		// the next button hands the track to the service from a thread: the service plays it
		assertTrue(waitFor(() -> second.equals(playing()) && player().isPlaying()));
		// The screen's name is checked at once, while the queue's current track is waited for.
		s.findViewById(R.id.previous_btn).performClick();
		idle();
		assertEquals(first, text(s, R.id.music_name));
		assertTrue(waitFor(() -> first.equals(PlayQueue.getMusicQueue().getCurrentMusic().getName())));

		SeekBar bar = (SeekBar) s.findViewById(R.id.musicSeekbar);
		// 180000 ms is the 03:00 track. Android's SeekBar steps a key press by max/20 by default:
		// 180000 / 20 = 9000 ms, so one DPAD_RIGHT seeks to at least 9000.
		assertEquals(180000, bar.getMax());
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		assertTrue(player().getCurrentPosition() >= 9000);

		// sequence: the end of the track plays the next one
		endOfTrack();
		// In sequence mode the end of the first track moves the bottom bar and the player on to
		// the second.
		assertEquals(second, text(s, R.id.music_name));
		assertTrue(player().isPlaying());
		// random -> single: the end of the track plays it again
		mode.performClick();
		assertTrue(toastIs("随机播放"));
		mode.performClick();
		endOfTrack();
		assertEquals(second, text(s, R.id.music_name));
		assertTrue(player().isPlaying());
		// The total still reads 03:00 after the replay.
		assertEquals("03:00", text(s, R.id.total_time));
	}

	@Test
	public void stopThenPlayStartsTheTrackAgain() throws Exception {
		SlidingActivity s = login();
		playTicked(s, "02", 2);
		String name = PlayQueue.getMusicQueue().getCurrentMusic().getName();
		// a call in a wrong state fails as on a device, and a failed track moves on to the next one
		shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// With EMULATE, a start without a fresh prepare fails as on a device. In sequence mode the
		// failed track would move on to the next one, so the name check at the end would catch
		// that.
		PlayMode.setMode(PlayMode.SEQUENCE);
		assertTrue(player().isPlaying());
		// STOP as a session timeout sends it, then PLAY as the end of a preview sends it
		s.sendBroadcast(new Intent("com.zendefen.music.serviceReceiver").putExtra("opt", "STOP"));
		idle();
		assertFalse(player().isPlaying());
		s.sendBroadcast(new Intent("com.zendefen.music.serviceReceiver").putExtra("opt", "PLAY"));
		settle(300);
		assertTrue(player().isPlaying());
		assertEquals(name, PlayQueue.getMusicQueue().getCurrentMusic().getName());
	}

	@Test
	public void playingListMarksPlaysRemovesAndSeeks() throws Exception {
		SlidingActivity s = login();
		playTicked(s, "03", 3);
		String current = text(s, R.id.music_name);
		s.findViewById(R.id.play_list_btn).performClick();
		// The playing list is started for a result, so the intent is taken from the shadow and
		// launched by hand.
		Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
		MusicPlayingListActivity pl = launch(MusicPlayingListActivity.class, i);
		idle();
		// Three rows, one for each queued track; the mark must sit on the track the bottom bar
		// shows.
		assertEquals(3, listRows(pl).size());
		assertEquals(current, markedName(pl));
		assertEquals("03:00", text(pl, R.id.total_time));

		// play another row, then pause it
		int other = listRows(pl).get(0).getName().equals(current) ? 1 : 0;
		String otherName = listRows(pl).get(other).getName();
		plRow(pl, other).findViewById(R.id.llPlayingListName).performClick();
		assertTrue(waitFor(() -> otherName.equals(PlayQueue.getMusicQueue().getCurrentMusic().getName()) && player().isPlaying()));
		assertEquals(otherName, markedName(pl));
		// Clicking the same row's name again pauses it, and the click at 362 resumes it, so it is
		// still playing when removal is tried.
		plRow(pl, other).findViewById(R.id.llPlayingListName).performClick();
		idle();
		assertFalse(player().isPlaying());
		plRow(pl, other).findViewById(R.id.llPlayingListName).performClick();
		idle();

		// remove: nothing ticked; a playing track; then the track that played before
		pl.findViewById(R.id.remove).performClick();
		assertTrue(toastIs("请勾选音乐"));
		// Ticking the playing track makes remove refuse with a toast; the click at 371 unticks it
		// so only the earlier track is ticked.
		plRow(pl, other).findViewById(R.id.cbMusicItem).performClick();
		pl.findViewById(R.id.remove).performClick();
		assertTrue(toastIs("请关闭正在播放的音乐，才可以移除"));
		plRow(pl, other).findViewById(R.id.cbMusicItem).performClick();
		String gone = current;
		// The row is found by name, because the list order need not match the order the tracks
		// were ticked in.
		plRow(pl, names(listRows(pl)).indexOf(current)).findViewById(R.id.cbMusicItem).performClick();
		pl.findViewById(R.id.remove).performClick();
		assertTrue(toastIs("从列表中移除"));
		// The list refresh is waited for; the queue drops from 3 tracks to 2.
		assertTrue(waitFor(() -> !names(listRows(pl)).contains(gone) && listRows(pl).size() > 0));
		assertEquals(2, PlayQueue.getMusicQueue().size());

		// Here the mode starts from its default, so the first click shows single loop.
		pl.findViewById(R.id.mode).performClick();
		assertTrue(toastIs("单曲循环"));
		SeekBar bar = (SeekBar) pl.findViewById(R.id.seekbar);
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		assertTrue(player().getCurrentPosition() >= 9000);
	}

	@Test
	public void removingATrackKeepsThePlayOrderAndTheCurrentTrack() throws Exception {
		SlidingActivity s = login();
		playTicked(s, "02", 2);
		// a later batch goes in front of the queue and plays
		MusicListActivity list = openList(s, "03");
		assertTrue(waitFor(() -> rows(list).size() >= 2));
		// Ticks two tracks of type "03" on top of the two already queued, giving the 4 checked at
		// 400.
		row(list, 0).findViewById(R.id.cbMusicItem).performClick();
		row(list, 1).findViewById(R.id.cbMusicItem).performClick();
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llRightPlay).performClick();
		returnTo(s, list);
		// the service plays the batch's first track before the playing list opens
		assertTrue(waitFor(() -> PlayQueue.getMusicQueue().size() == 4 && PlayQueue.getMusicQueue().getIndex(0).getName().equals(playing())));
		// Snapshot of the queue order after the batch, used below as the expected order.
		List<String> order = queueNames();

		// in the playing list: play the second track, then remove the first
		s.findViewById(R.id.play_list_btn).performClick();
		MusicPlayingListActivity pl = launch(MusicPlayingListActivity.class, shadowOf(s).getNextStartedActivityForResult().intent);
		idle();
		// Plays the queue's second track so that the track removed is not the playing one.
		String current = order.get(1);
		plRow(pl, names(listRows(pl)).indexOf(current)).findViewById(R.id.llPlayingListName).performClick();
		assertTrue(waitFor(() -> current.equals(PlayQueue.getMusicQueue().getCurrentMusic().getName()) && player().isPlaying()));
		String gone = order.get(0);
		plRow(pl, names(listRows(pl)).indexOf(gone)).findViewById(R.id.cbMusicItem).performClick();
		pl.findViewById(R.id.remove).performClick();
		assertTrue(toastIs("从列表中移除"));
		// List.remove(Object) drops the name; the remaining order and the current track must be
		// unchanged.
		order.remove(gone);
		assertEquals(order, queueNames());
		assertEquals(current, PlayQueue.getMusicQueue().getCurrentMusic().getName());
	}

	/** The track the player service plays. */
	private String playing() {
		// Reads the service's private "music" field by reflection. It is null before any track is
		// handed over, so second.equals(playing()) is then false rather than throwing.
		Music m = ReflectionHelpers.getField(service, "music");
		return m == null ? null : m.getName();
	}

	private static List<String> queueNames() {
		// Names in queue index order, for comparing orders.
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < PlayQueue.getMusicQueue().size(); i++) {
			r.add(PlayQueue.getMusicQueue().getIndex(i).getName());
		}
		return r;
	}

	@Test
	public void detailsShowTheTrackAndPlayItsPreview() throws Exception {
		SlidingActivity s = login();
		// One queued track of type "04" gives a playing main player to check against the preview.
		playTicked(s, "04", 1);
		assertTrue(player().isPlaying());
		MusicListActivity list = openList(s, "01");
		// Type "01" has 8 tracks; row 2 is the third, the one the details screen shows.
		assertTrue(waitFor(() -> rows(list).size() == 8));
		row(list, 2).findViewById(R.id.cbMusicItem).performClick();
		row(list, 2).findViewById(R.id.llForClickDiv).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llSeeDetails).performClick();
		MusicDetailsActivity d = (MusicDetailsActivity) next();
		assertEquals("松风入耳", text(d, R.id.txtDetailsMusicName));
		assertEquals("1.5元/月", text(d, R.id.txtDetailsMusicPrice));
		assertEquals("舒缓的旋律帮助考生释放考前压力。", text(d, R.id.depict).trim());

		// Records every MediaPlayer created from here on; the preview must create exactly one.
		List<MediaPlayer> created = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(mp));
		d.findViewById(R.id.btnFreeTestListen).performClick();
		idle();
		// During the preview the main player is not playing, while the preview's own player is.
		assertFalse(player().isPlaying());
		assertEquals(1, created.size());
		assertTrue(created.get(0).isPlaying());
		// The preview's source is the server's file named after the track id 0103.
		assertEquals(DataSource.toDataSource(d, Uri.parse("http://" + server.hostPort() + "/music/0103.wav")),
				shadowOf(created.get(0)).getDataSource());
		d.findViewById(R.id.btnFreeTestListen).performClick(); // a second click during the preview does nothing
		assertEquals(1, created.size());
	}

	@Test
	public void previewOfATrackThatCannotBePreparedStartsNothingAndCanBeTriedAgain() throws Exception {
		// Builds the track by hand and passes it as a Parcelable array under "musicList", with no
		// login.
		Music m = new Music();
		m.setMusicId("0103");
		m.setName("松风入耳");
		m.setUrl("http://" + server.hostPort() + "/music/0103.wav");
		MusicDetailsActivity d = launch(MusicDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MusicDetailsActivity.class).putExtra("musicList", new Parcelable[] { m }));
		// the link cannot be prepared (no network)
		ShadowMediaPlayer.addException(DataSource.toDataSource(d, Uri.parse(m.getUrl())), new IOException("no network"));
		List<MediaPlayer> created = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> created.add(mp));
		d.findViewById(R.id.btnFreeTestListen).performClick();
		idle();
		d.findViewById(R.id.btnFreeTestListen).performClick();
		// Two players means the failed prepare left nothing that counts as a preview in progress,
		// unlike the blocked second click at 457.
		assertEquals(2, created.size());
	}

	@Test
	public void playTimesReadTheSameInAHalfHourTimeZone() throws Exception {
		// The JVM default zone is process-wide, so it is kept and restored in finally to stay out
		// of other tests.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			SlidingActivity s = login();
			playTicked(s, "04", 1); // shows 03:00 as the total
			// Kolkata is UTC+5:30. If elapsed milliseconds were formatted as a time of day in this
			// zone, 5 s would read 30:05; the "00:0" prefix accepts any position under 10 s.
			assertTrue(waitFor(() -> text(s, R.id.progress_time).startsWith("00:0")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void relatedMusicListsTheServersTracks() throws Exception {
		SlidingActivity s = login();
		MusicListActivity list = openList(s, "05");
		assertTrue(waitFor(() -> rows(list).size() == 3));
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// With nothing ticked, related music refuses with a toast; the dialog is dismissed and
		// opened again after ticking row 0.
		d.findViewById(R.id.llSeeAboutMusic).performClick();
		assertTrue(toastIs("请勾选音乐"));
		d.dismiss();
		row(list, 0).findViewById(R.id.cbMusicItem).performClick();
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llSeeAboutMusic).performClick();
		RelevantMusicActivity r = (RelevantMusicActivity) next();
		assertEquals("专注时刻", text(r, R.id.txtCurrentMusic));
		ListView lv = (ListView) r.findViewById(R.id.lvRelevantMusic);
		// The server gives two related tracks, and the current track must not be among them.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		// Runs the queued main-looper tasks before the shown texts are read.
		idle();
		String shown = texts(lv);
		assertTrue(shown.contains("记忆宫殿") && shown.contains("思维之光") && !shown.contains("专注时刻"));
	}

	@Test
	public void legacyPlayerPlaysTheKeptListAndItsButtonsWork() throws Exception {
		SlidingActivity s = login();
		playTicked(s, "06", 2); // kept in the database as the play list
		MusicPlayActivity p = launch(MusicPlayActivity.class, null);
		// The legacy screen loads the kept list itself; an empty total means it has not loaded
		// yet.
		assertTrue(waitFor(() -> !"".equals(text(p, R.id.total_time)) && player().isPlaying()));
		String first = text(p, R.id.music_name);
		p.findViewById(R.id.play_btn).performClick();
		idle();
		assertFalse(player().isPlaying());
		p.findViewById(R.id.play_btn).performClick();
		idle();
		assertTrue(player().isPlaying());
		p.findViewById(R.id.next_btn).performClick();
		// Next changes the shown name; the mode click after it shows single loop.
		assertNotEquals(first, text(p, R.id.music_name));
		p.findViewById(R.id.mode).performClick();
		assertTrue(toastIs("单曲循环"));
	}

	// ---- helpers ----

	/** Ticks the first n tracks of a type, long-presses and chooses "播放" in the dialog. */
	private static void playTicked(SlidingActivity s, String typeId, int n) throws Exception {
		MusicListActivity list = openList(s, typeId);
		// At least n rows must exist before ticking the first n.
		assertTrue(waitFor(() -> rows(list).size() >= n));
		for (int i = 0; i < n; i++) {
			row(list, i).findViewById(R.id.cbMusicItem).performClick();
		}
		// The long press is on row 0 whichever rows are ticked; the dialog acts on the ticked
		// ones.
		row(list, 0).findViewById(R.id.llForClickDiv).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llRightPlay).performClick();
		returnTo(s, list);
		// Waits for the bottom bar's 03:00 total and a queue of exactly n tracks, so it is only
		// used while the queue is empty.
		assertTrue(waitFor(() -> "03:00".equals(text(s, R.id.total_time)) && PlayQueue.getMusicQueue().size() == n));
		settle(200);
	}

	private void endOfTrack() throws InterruptedException {
		// Advances the main looper's clock by 181 s, one second past a 180 s track, so anything
		// timed to the track's end runs; then waits 300 ms more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		settle(300);
	}

	private static void idle() {
		// Runs the main looper's tasks that are due now, without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Music> listRows(MusicPlayingListActivity pl) {
		// Reads every adapter item, not only the rows on screen.
		ListView lv = (ListView) pl.findViewById(R.id.music_list);
		List<Music> r = new ArrayList<Music>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			r.add((Music) lv.getAdapter().getItem(i));
		}
		return r;
	}

	private static List<String> names(List<Music> l) {
		List<String> r = new ArrayList<String>();
		for (Music m : l) {
			r.add(m.getName());
		}
		return r;
	}

	private static View plRow(MusicPlayingListActivity pl, int position) {
		ListView lv = (ListView) pl.findViewById(R.id.music_list);
		// Idles first so the list has laid out its rows. An adapter position maps to a child index
		// by subtracting the first visible position; a row off screen gives null.
		idle();
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The name of the row that shows the playing mark. */
	private static String markedName(MusicPlayingListActivity pl) {
		// Only rows on screen are checked; null means no visible row shows the mark.
		ListView lv = (ListView) pl.findViewById(R.id.music_list);
		idle();
		String marked = null;
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (row.findViewById(R.id.isPlaying).getVisibility() == View.VISIBLE) {
				// Fails if a second row also shows the mark, so at most one track is marked.
				assertEquals(null, marked);
				marked = ((TextView) row.findViewById(R.id.musicName)).getText().toString();
			}
		}
		return marked;
	}
}
