package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.info.activity.InfoActivity;
import com.zendefen.info.activity.InfoDetialActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import fenrinex.com.R;

/** J15: the side menu's news (InfoActivity, its five tabs, paging, the article screen). */
public class NewsJobTest extends AppTest {

	/**
	 * Sends a press and a release at the same time and point. The view takes it as a tap through
	 * its touch handling, not through performClick.
	 */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The user flicks the list to its end and lets go: the list reports scrolling, then idle. */
	static void flick(ListView lv) throws InterruptedException {
		// The list jumps to its last row and the test waits until that row is shown, so the end is
		// visible before any scroll state is reported.
		lv.setSelection(lv.getCount() - 1);
		assertTrue(waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1));
		// The states go through the list's own non-public reporting method, so the scroll listener
		// gets fling and then idle as from a real gesture. Idle must come last.
		ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange",
				ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_FLING));
		ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange",
				ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
	}

	/** An image the view shows (Volley and ImageView put an empty BitmapDrawable while loading). */
	static boolean hasImage(ImageView v) {
		// A bitmap 60 px wide is the server's picture. A BitmapDrawable without a bitmap is only
		// the placeholder shown while loading.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 60;
	}

	static View page(InfoActivity a, int i) {
		// This relies on the pager keeping every page as a child in tab order, so that child i is
		// page i.
		return ((ViewPager) a.findViewById(R.id.infoViewPager)).getChildAt(i);
	}

	static String headline(InfoActivity a, int i) {
		return ((TextView) page(a, i).findViewById(R.id.firstInfoTitle)).getText().toString();
	}

	static ListView list(InfoActivity a, int i) {
		return (ListView) page(a, i).findViewById(R.id.infoListView);
	}

	static int rows(ListView lv) {
		// The loading footer is not an article, so it is left out of the count.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	@Test
	public void newsTabsListsPagingAndArticle() throws Exception {
		loginWithAppListener("13800000000", "123456");
		InfoActivity news = launch(InfoActivity.class, null);
		// The first page holds five articles: one headline plus four rows.
		assertTrue(waitFor(() -> "今年高考报名人数公布".equals(headline(news, 0)) && rows(list(news, 0)) == 4));
		assertEquals("高考政策", ((TextView) news.findViewById(R.id.infoType0)).getText().toString());
		assertEquals("院校资讯", ((TextView) news.findViewById(R.id.infoType4)).getText().toString());
		assertEquals("志愿填报的五个误区", headline(news, 1));
		// headline image from the server (Volley)
		ImageView img = (ImageView) page(news, 0).findViewById(R.id.infoTypeImg);
		assertTrue(waitFor(() -> hasImage(img)));

		// the fifth tab: the later pages load on the first page change
		touch(news.findViewById(R.id.infoType4));
		assertEquals(4, ((ViewPager) news.findViewById(R.id.infoViewPager)).getCurrentItem());
		assertTrue(waitFor(() -> "重点高校招生计划发布".equals(headline(news, 4)) && rows(list(news, 4)) == 2));
		assertEquals("考前焦虑怎么办", headline(news, 3));

		// paging: 7 articles in the first type, 5 a page (the first as headline)
		ListView lv = list(news, 0);
		flick(lv);
		// There are seven articles, and the first page shows 1 + 4. The second page adds the
		// remaining 2, so 4 + 2 = 6 rows.
		assertTrue(waitFor(() -> rows(lv) == 6));
		assertEquals("体检工作通知", ((com.zendefen.info.bean.Info) lv.getAdapter().getItem(5)).getTitle());
		flick(lv); // at the end: no more requests
		// This gives a wrongly sent request time to add rows or a footer before the counts are
		// checked.
		settle(500);
		assertEquals(6, rows(lv));
		assertEquals(0, lv.getFooterViewsCount());

		// a row opens the article
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent row = nextIntent();
		assertEquals(InfoDetialActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("高考期间交通保障措施", row.getStringExtra("title"));

		// the headline opens its article, with its images from the server
		page(news, 0).findViewById(R.id.firstInfoTitle).performClick();
		Intent head = nextIntent();
		assertEquals("101", head.getStringExtra("id"));
		assertEquals("1", head.getStringExtra("type_id"));
		InfoDetialActivity detail = launch(InfoDetialActivity.class, head);
		TextView content = (TextView) detail.findViewById(R.id.info_content);
		// the text first, then again with the server's picture (60 px wide) in it
		assertTrue(waitFor(() -> {
			ImageSpan[] in = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
			return in.length == 1 && in[0].getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) in[0].getDrawable()).getBitmap().getWidth() == 60;
		}));
		assertEquals("今年高考报名人数公布", ((TextView) detail.findViewById(R.id.info_title)).getText().toString());
		assertEquals("2024-05-20", ((TextView) detail.findViewById(R.id.created_date)).getText().toString());
		assertTrue(content.getText().toString().contains("教育部公布今年高考报名人数"));
		ImageView top = (ImageView) detail.findViewById(R.id.info_img);
		assertTrue(waitFor(() -> hasImage(top)));
	}

	@Test
	public void secondVisitShowsTheKeptTypesAndLists() throws Exception {
		loginWithAppListener("13800000000", "123456");
		InfoActivity first = launch(InfoActivity.class, null);
		assertTrue(waitFor(() -> "今年高考报名人数公布".equals(headline(first, 0))));
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// The lists are written to files after they are shown, so the test waits for both files.
		assertTrue(waitFor(() -> new File(files, "info_type.json").exists() && new File(files, "1.json").exists()));

		// the next visit reads info_type.json and <typeId>.json
		InfoActivity again = launch(InfoActivity.class, null);
		assertTrue(waitFor(() -> "今年高考报名人数公布".equals(headline(again, 0)) && rows(list(again, 0)) == 4
				&& "志愿填报的五个误区".equals(headline(again, 1))));
		assertEquals("志愿填报", ((TextView) again.findViewById(R.id.infoType1)).getText().toString());
		ImageView img = (ImageView) page(again, 0).findViewById(R.id.infoTypeImg);
		assertTrue(waitFor(() -> hasImage(img)));
	}

	@Test
	public void aSlowServerStillFillsTheLaterTabsAndLoadsEachPageOnce() throws Exception {
		loginWithAppListener("13800000000", "123456");
		InfoActivity news;
		// While serverLock() is held the server's answers wait, so the tap on the fifth tab lands
		// before the types are there.
		synchronized (serverLock()) {
			news = launch(InfoActivity.class, null);
			touch(news.findViewById(R.id.infoType4)); // before the types came
		}
		assertTrue(waitFor(() -> "重点高校招生计划发布".equals(headline(news, 4)) && rows(list(news, 4)) == 2));
		assertEquals("考前焦虑怎么办", headline(news, 3));

		// the user stops at the list's end twice while the next page is on its way: one footer, one request
		ListView lv = list(news, 0);
		assertTrue(waitFor(() -> rows(lv) == 4 && lv.getFooterViewsCount() == 0));
		// Both flicks happen while the next page is held back. A second stop at the end must add
		// neither a footer nor a request.
		synchronized (serverLock()) {
			flick(lv);
			flick(lv);
			assertEquals(1, lv.getFooterViewsCount());
		}
		assertTrue(waitFor(() -> rows(lv) == 6 && lv.getFooterViewsCount() == 0));
		assertEquals("体检工作通知", ((com.zendefen.info.bean.Info) lv.getAdapter().getItem(5)).getTitle());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a phone: an unreadable one gives no drawable
	public void leavingNewsScreensEarlyOrAnUnreadablePictureCrashesNothing() throws Exception {
		loginWithAppListener("13800000000", "123456");
		Intent article = new Intent().putExtra("title", "t").putExtra("created_date", "2024-05-20");
		// crashesDuring gives the crashes seen during the block. An empty list prints as "[]".
		assertEquals("[]", crashesDuring(() -> {
			launch(InfoActivity.class, null);
			File types = new File(RuntimeEnvironment.getApplication().getFilesDir(), "info_type.json");
			assertTrue(waitFor(types::exists));
			// the next visit reads the kept types on a worker thread; the user leaves before it is done
			synchronized (ReflectionHelpers.getStaticField(Message.class, "sPoolSync")) {
				ActivityController<InfoActivity> again = Robolectric.buildActivity(InfoActivity.class).setup();
				// This gives the worker time to start and block.
				Thread.sleep(300);
				again.pause().stop().destroy();
			}
			// the article's picture comes slowly; the user leaves before it is there
			article.putExtra("content", "<p>正文</p><img src=\"/upload/none.png\"/>");
			synchronized (serverLock()) {
				Robolectric.buildActivity(InfoDetialActivity.class, article).setup().pause().stop().destroy();
			}
		}).toString());

		assertEquals("[]", crashesDuring(() -> {
			// a picture the phone cannot read (after a slow one): the body still comes again with its pictures
			article.putExtra("content", "<p>正文</p><img src=\"/upload/none.png\"/><img src=\"/app/activeWebListAction.action\"/>");
			InfoDetialActivity detail;
			CharSequence first;
			synchronized (serverLock()) {
				detail = launch(InfoDetialActivity.class, article);
				first = ((TextView) detail.findViewById(R.id.info_content)).getText();
			}
			TextView content = (TextView) detail.findViewById(R.id.info_content);
			// This is an identity check: a new text object means the body was set a second time.
			assertTrue(waitFor(() -> content.getText() != first));
			assertEquals(2, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
		}).toString());
	}
}
