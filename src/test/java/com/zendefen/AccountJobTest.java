/*
 * Robolectric tests that drive the account screens the way a user would: recharging, checking the
 * balance, buying one track from the player and buying several from a category list. Steps such as
 * launching an activity, waiting for a condition and reading toasts are inherited from MineJobs,
 * and the static helpers here build on them. The expected amounts follow from the category 02
 * prices of 0, 2.0 and 2.0 per month, with a season costing three months and a year twelve.
 */
package com.zendefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zendefen.account.activity.AccountCheckBalance;
import com.zendefen.account.activity.AccountRecharge;
import com.zendefen.account.activity.AcountActivity;
import com.zendefen.account.activity.AlipayActivity;
import com.zendefen.account.activity.BatchBuyMusicActivity;
import com.zendefen.account.activity.MusicBuyActivity;
import com.zendefen.common.Constants;
import com.zendefen.common.queue.PlayQueue;
import com.zendefen.music.activity.MusicListActivity;
import com.zendefen.music.bean.Music;
import com.zendefen.page.activity.SlidingActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.PaymentService;
import fenrinex.com.R;

/** Jobs of issue 8: buy a track, batch buy, balance, recharge. */
public class AccountJobTest extends MineJobs {
	/** The balance the account screen shows (server's UserInfo.sum). */
	static String balance() throws Exception {
		AccountCheckBalance a = launch(AccountCheckBalance.class, null);
		EditText t = a.findViewById(R.id.txtAccountBalance);
		// Waits until the field is non-empty before reading it, so an unfilled screen is not read
		// as a balance.
		assertTrue(waitFor(() -> t.getText().length() > 0));
		return t.getText().toString();
	}

	/** Recharges through AccountRecharge and the Alipay screen; paid says what the billing stand-in answers. */
	static Activity recharge(String amount, boolean paid) throws Exception {
		AccountRecharge r = launch(AccountRecharge.class, null);
		((EditText) r.findViewById(R.id.moneyNumEdit)).setText(amount);
		r.findViewById(R.id.btnRecharge).performClick();
		// The recharge button must have started the payment screen before next() takes it.
		assertTrue(waitFor(() -> shadowOf(r).peekNextStartedActivity() != null));
		Activity pay = next();
		assertEquals(AlipayActivity.class, pay.getClass());
		// The paid flag is set just before the pay click and reset afterwards, so later recharges
		// start out unpaid.
		PaymentService.setPaidForTest(paid);
		clickText(pay.getWindow().getDecorView(), "支付");
		assertTrue(waitFor(pay::isFinishing));
		PaymentService.setPaidForTest(false);
		return pay;
	}

	/**
	 * Depth-first search for the first TextView, buttons included, whose text equals text. It
	 * clicks that view and returns the click's result, or returns false if nothing matches.
	 */
	static boolean clickText(View v, String text) {
		if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
			return v.performClick();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The main screen, once its player has set up its buttons (about a second after it shows). */
	static SlidingActivity mainScreen() throws Exception {
		SlidingActivity main = launch(SlidingActivity.class, null);
		// The buy button gets its listener only after the player is set up, so having a listener
		// is the readiness signal.
		assertTrue(waitFor(() -> main.findViewById(R.id.buy_btn).hasOnClickListeners()));
		return main;
	}

	/** Opens category 02 (破晓 free, 登顶 2.0, 奔跑吧少年 2.0) from the main screen's category grid. */
	static MusicListActivity openCategory(SlidingActivity main) throws Exception {
		GridView grid = main.findViewById(R.id.musicCategoryGridView);
		// Category 02 sits at position 1, so at least two cells must exist before the click.
		assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2));
		// populateItems lays out the grid's children so that getChildAt returns a real view.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent i = nextIntent();
		assertEquals("02", i.getStringExtra("typeId"));
		MusicListActivity list = launch(MusicListActivity.class, i);
		ListView lv = list.findViewById(R.id.lvMusicList);
		// Waits for all three tracks before laying out the rows.
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		shadowOf(lv).populateItems();
		return list;
	}

	/**
	 * Only the children currently laid out in lv are searched.
	 */
	static View row(ListView lv, String name) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(name)) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	// ---- jobs ----

	@Test
	public void buyOneTrackFromThePlayerDebitsTheBalance() throws Exception {
		String user = newLoggedInUser();
		// A paid recharge of 30 should show as 30.0.
		recharge("30", true);
		assertEquals("30.0", balance());
		// started as a user starts it, so the play queue is refilled from the database after a pick
		SlidingActivity main = enterApp(user);
		// pick 登顶 (2.0 a month) in the category list: it becomes the player's current track
		MusicListActivity list = openCategory(main);
		ListView lv = list.findViewById(R.id.lvMusicList);
		lv.getChildAt(1).findViewById(R.id.llForClickDiv).performClick();
		Object picked = PlayQueue.getMusicQueue();
		// Hands the list's result to the main screen with request code 2015, as when returning
		// from the list, which makes the player refill its queue.
		shadowOf(main).receiveResult(new Intent(main, MusicListActivity.class), 2015, shadowOf(list).getResultIntent());
		// The queue object must be replaced, not merely changed, and its current track must be 登顶.
		assertTrue(waitFor(() -> PlayQueue.getMusicQueue() != picked
				&& "登顶".equals(PlayQueue.getMusicQueue().getCurrentMusic().getName())));
		main.findViewById(R.id.buy_btn).performClick();
		Intent buyIntent = nextIntent();
		assertEquals(MusicBuyActivity.class.getName(), buyIntent.getComponent().getClassName());
		MusicBuyActivity buy = launch(MusicBuyActivity.class, buyIntent);
		assertEquals("登顶", ((EditText) buy.findViewById(R.id.txtMusicName)).getText().toString());
		Spinner cycle = buy.findViewById(R.id.spinnerBuyCircle);
		// Three months at 2.0 give 6.0; the year below gives 12 × 2.0 = 24.0.
		cycle.setSelection(1); // 季: 3 months
		settle(100);
		assertEquals("6.0", ((EditText) buy.findViewById(R.id.txtMusicPrice)).getText().toString());
		cycle.setSelection(2); // 年
		settle(100);
		assertEquals("24.0", ((EditText) buy.findViewById(R.id.txtMusicPrice)).getText().toString());
		ShadowToast.reset(); // the player may toast on its own
		// Buying the year leaves 30.0 - 24.0 = 6.0.
		buy.findViewById(R.id.btnMusicPayNextStep).performClick();
		assertTrue(waitFor(buy::isFinishing));
		assertTrue(ShadowToast.showedToast("购买成功"));
		assertEquals("6.0", balance());

		// a second year no longer fits the balance
		MusicBuyActivity again = launch(MusicBuyActivity.class, buyIntent);
		((Spinner) again.findViewById(R.id.spinnerBuyCircle)).setSelection(2);
		// Another year costs 24.0 against 6.0, so the purchase is refused and the balance stays
		// the same.
		settle(100);
		ShadowToast.reset();
		again.findViewById(R.id.btnMusicPayNextStep).performClick();
		assertTrue(waitFor(again::isFinishing));
		assertTrue(ShadowToast.showedToast("账号余额不足，请充值"));
		assertEquals("6.0", balance());
	}

	@Test
	public void buyButtonWithNothingPlayingSaysSo() throws Exception {
		newLoggedInUser();
		// The queue is emptied before and again after the main screen starts, since start-up may
		// refill it.
		PlayQueue.setMusicList(new ArrayList<Music>());
		SlidingActivity main = mainScreen();
		PlayQueue.setMusicList(new ArrayList<Music>());
		ShadowToast.reset();
		main.findViewById(R.id.buy_btn).performClick();
		// (the player may toast on its own thread; look for this toast among those shown)
		assertTrue(ShadowToast.showedToast("没有选择音乐"));
		// No buy screen may be started.
		assertEquals(null, nextIntent());
	}

	@Test
	public void batchBuyFromTheLongPressDialog() throws Exception {
		newLoggedInUser();
		recharge("20", true);
		SlidingActivity main = mainScreen();
		MusicListActivity list = openCategory(main);
		ListView lv = list.findViewById(R.id.lvMusicList);
		for (int i = 0; i < 3; i++) {
			lv.getChildAt(i).findViewById(R.id.cbMusicItem).performClick();
		}
		// A long press after all three rows are ticked opens the batch dialog with the count.
		lv.getChildAt(0).findViewById(R.id.llForClickDiv).performLongClick();
		android.app.Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(texts(dlg.getWindow().getDecorView()).contains("已选歌曲 3首"));
		dlg.findViewById(R.id.llRightBuyMusic).performClick();
		BatchBuyMusicActivity b = (BatchBuyMusicActivity) next();
		EditText name = b.findViewById(R.id.txtBatchMusicName);
		EditText total = b.findViewById(R.id.txtTotalMoney);
		ListView rows = b.findViewById(R.id.lvBuyMusicList);
		settle(100);
		assertTrue(name.getText().toString().endsWith(" 等3首歌曲"));
		// One month of 0 + 2.0 + 2.0.
		assertEquals("4.0", total.getText().toString());
		// fold and unfold the list
		b.findViewById(R.id.llUnfoldMusicBuyList).performClick();
		assertEquals(View.VISIBLE, rows.getVisibility());
		b.findViewById(R.id.llUnfoldMusicBuyList).performClick();
		assertEquals(View.GONE, rows.getVisibility());
		b.findViewById(R.id.llUnfoldMusicBuyList).performClick();
		shadowOf(rows).populateItems();
		// remove the free row (破晓); a season of the other two costs 12.0
		row(rows, "破晓").findViewById(R.id.musicDeleteLayout).performClick();
		shadowOf(rows).populateItems();
		assertEquals(2, rows.getAdapter().getCount());
		assertFalse(texts(rows).contains("破晓"));
		assertTrue(name.getText().toString().endsWith(" 等2首歌曲"));
		((Spinner) b.findViewById(R.id.spinnerBatchBuyCircle)).setSelection(1);
		settle(100);
		// Two tracks for three months at 2.0 give 12.0, which leaves 20.0 - 12.0 = 8.0.
		assertEquals("12.0", total.getText().toString());
		b.findViewById(R.id.btnMusicBatchPayNextStep).performClick();
		assertTrue(waitFor(() -> toast() != null && toast().startsWith("购买成功")));
		assertEquals("8.0", balance());
		// a year of both (48.0) is more than is left
		((Spinner) b.findViewById(R.id.spinnerBatchBuyCircle)).setSelection(2);
		settle(100);
		// 2 × 2.0 × 12 = 48.0, more than the 8.0 left.
		assertEquals("48.0", total.getText().toString());
		b.findViewById(R.id.btnMusicBatchPayNextStep).performClick();
		assertTrue(waitFor(() -> "账号余额不足，请充值".equals(toast())));
		assertEquals("8.0", balance());
	}

	@Test
	public void batchBuyChecksForAnEmptyList() throws Exception {
		newLoggedInUser();
		SlidingActivity main = mainScreen();
		MusicListActivity list = openCategory(main);
		// nothing ticked: the footer's buy says so
		list.findViewById(R.id.rlBuy).performClick();
		assertEquals("请勾选音乐", toast());
		assertEquals(null, nextIntent());
		// one ticked, then its row removed on the buy screen: pay is disabled
		ListView lv = list.findViewById(R.id.lvMusicList);
		// Row 2 is 奔跑吧少年; as the only ticked track, the name field shows it without the count
		// suffix.
		lv.getChildAt(2).findViewById(R.id.cbMusicItem).performClick();
		list.findViewById(R.id.rlBuy).performClick();
		BatchBuyMusicActivity b = (BatchBuyMusicActivity) next();
		assertEquals("奔跑吧少年", ((EditText) b.findViewById(R.id.txtBatchMusicName)).getText().toString());
		ListView rows = b.findViewById(R.id.lvBuyMusicList);
		shadowOf(rows).populateItems();
		rows.getChildAt(0).findViewById(R.id.musicDeleteLayout).performClick();
		// Removing the only row empties the list, zeroes the total and disables pay.
		assertEquals("购买列表为空", toast());
		assertEquals("0.0", ((EditText) b.findViewById(R.id.txtTotalMoney)).getText().toString());
		assertFalse(b.findViewById(R.id.btnMusicBatchPayNextStep).isEnabled());
	}

	@Test
	public void accountScreenShowsTheBalanceAndLeadsToRecharge() throws Exception {
		assertTrue(loginWorks("13800000000", "123456"));
		AcountActivity acc = launch(AcountActivity.class, null);
		acc.findViewById(R.id.llCheckBalance).performClick();
		AccountCheckBalance check = (AccountCheckBalance) next();
		EditText sum = check.findViewById(R.id.txtAccountBalance);
		assertTrue(waitFor(() -> sum.getText().length() > 0));
		// Only checks that the shown balance parses as a number, since its value depends on that
		// account's history.
		Double.parseDouble(sum.getText().toString());
		check.findViewById(R.id.llAccountRecharge).performClick();
		assertEquals(AccountRecharge.class.getName(), nextIntent().getComponent().getClassName());
		// The balance screen's entry and the card entry both lead to AccountRecharge.
		acc.findViewById(R.id.llRechargeableCard).performClick();
		assertEquals(AccountRecharge.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void rechargeUnpaidKeepsTheBalanceAndPaidCreditsIt() throws Exception {
		newLoggedInUser();
		// An unpaid recharge leaves a new user at 0.0.
		recharge("15", false);
		assertEquals("支付未完成", toast());
		assertEquals("0.0", balance());
		Activity pay = recharge("12.5", true);
		assertEquals("支付成功", toast());
		// 12.5 appears unrounded both on the pay screen and as the balance.
		assertTrue(texts(pay).contains("充值金额：12.5元"));
		assertEquals("12.5", balance());
		AccountRecharge r = launch(AccountRecharge.class, null);
		EditText shown = r.findViewById(R.id.txtAccountBalance);
		assertTrue(waitFor(() -> "12.5".equals(shown.getText().toString())));
	}

	@Test
	public void rechargeChecksTheAmount() throws Exception {
		newLoggedInUser();
		AccountRecharge r = launch(AccountRecharge.class, null);
		EditText amount = r.findViewById(R.id.moneyNumEdit);
		r.findViewById(R.id.btnRecharge).performClick();
		// An empty amount and then a zero amount are each rejected with their own toast, and no
		// activity is started.
		assertEquals("充值金额不能为空", toast());
		amount.setText("0.0");
		r.findViewById(R.id.btnRecharge).performClick();
		assertEquals("充值金额不能为0", toast());
		settle(300);
		assertEquals(null, nextIntent());
		// The payment method entry only explains that Alipay is the one supported method.
		r.findViewById(R.id.txtPayMethod).performClick();
		assertEquals("目前只支持支付宝充值", toast());
	}

	@Test
	public void rechargeWithAnExpiredSessionLeadsToLogin() throws Exception {
		String phone = newLoggedInUser();
		String stale = Constants.AUTH_ID;
		// A second login with the same phone ends the first session; restoring the old AUTH_ID
		// makes the next request use the ended session.
		assertTrue(loginWorks(phone, "123456")); // logged in again elsewhere: the old session ends
		Constants.AUTH_ID = stale;
		AccountRecharge r = launch(AccountRecharge.class, null);
		((EditText) r.findViewById(R.id.moneyNumEdit)).setText("10");
		r.findViewById(R.id.btnRecharge).performClick();
		// The server's rejection finishes the screen, shows the offline notice and opens the login
		// screen.
		assertTrue(waitFor(r::isFinishing));
		assertEquals("下线通知：会话超时,或者该账号在其他地方登录", toast());
		assertEquals(com.zendefen.login.activity.LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
	}
}
