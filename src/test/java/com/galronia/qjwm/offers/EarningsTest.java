/*
 * Checks the earnings tab against a stub server seeded with wall orders, a payout and downline
 * commissions, then follows the tab's links to the mobile-account screen and the downline list.
 * The expected money comes from the server's pricing of each order, and the test only adds it up.
 * For example, the total ￥5.80 is ￥4.30 of orders plus ￥1.50 of commissions, and the balance ￥5.50
 * is that total less the ￥0.30 payout. The second test ends the session on the server first, so
 * the account screen's request is refused.
 */
package com.galronia.qjwm.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.OfferApi;
import com.galronia.qjwm.server.StubServer;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.more.OfferWallShowActivity;
import com.galronia.qjwm.view.activity.referrer.ReferrerList;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

	/**
	 * Joins each laid-out row's texts with single spaces, so a whole row compares as one string.
	 */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(String.join(" ", Host.texts(list.getChildAt(i))));
		}
		return out;
	}

	@Test
	public void earningsFromTheOrdersThenTheMobileAccountAndTheDownlines() throws Exception {
		Host host = new Host();
		StubServer.User alice = host.server.addUser("alice", "null");
		OfferApi offers = host.server.offer;
		// The last argument is how many seconds before now the order is dated: two orders today,
		// one a day back and one a week back, matching the dates checked on the account screen.
		offers.addOrder(alice, 1, 100, "y1", 0);
		offers.addOrder(alice, 2, 50, "d1", 0);
		offers.addOrder(alice, 3, 200, "l1", 86400);
		offers.addOrder(alice, 6, 100, "w1", 7 * 86400);
		offers.payOut(alice, 0.30);
		StubServer.User bob = host.server.social.addDownline(alice, "bob");
		host.server.social.addCommission(alice, bob, 0.50, 0);
		// This commission is two weeks old, so it counts only in the totals: downlines show ￥1.50,
		// but today's income takes just the ￥0.50 one (￥1.60 of today's orders plus ￥0.50 gives
		// ￥2.10).
		host.server.social.addCommission(alice, bob, 1.00, 14 * 86400);
		MainActivityGroup group = host.login("alice");
		// Tab 2 is the earnings page.
		Activity page = Walls.tab(host, group, 2);
		// Yesterday's order counts in this week but on a Monday, when it is last week's.
		boolean monday = LocalDate.now().getDayOfWeek() == DayOfWeek.MONDAY;
		// On other days the week is ￥1.60 today plus ￥1.60 yesterday plus ￥0.50 commission, which
		// is ￥3.70, and last week holds only the week-old ￥1.10. On a Monday yesterday's ￥1.60
		// moves across, giving ￥2.10 and ￥2.70.
		assertEquals(Arrays.asList("今日收入  ￥2.10", "今日下载  2", monday ? "本周收入 ￥2.10" : "本周收入 ￥3.70",
				monday ? "上周收入  ￥2.70" : "上周收入  ￥1.10", "总  收  入  ￥5.80", "余        额  ￥5.50", "手机任务  ￥4.30",
				"下线提成  ￥1.50", "网站收入  ￥0.00"), Walls.texts(page, R.id.moneyDay, R.id.downcountDay, R.id.moneyWeek, R.id.moneyLastWeek, R.id.moneyTotal,
				R.id.balance, R.id.moneyMobile, R.id.money_referrer, R.id.moneyPC));
		LocalDate today = LocalDate.now();
		// Seven rows, newest first, one per day; days without orders show zeros.
		assertEquals(Arrays.asList(today + " 2 ￥0.80 ￥2.10", today.minusDays(1) + " 1 ￥1.60 ￥1.60",
				today.minusDays(2) + " 0 ￥0 ￥0", today.minusDays(3) + " 0 ￥0 ￥0", today.minusDays(4) + " 0 ￥0 ￥0",
				today.minusDays(5) + " 0 ￥0 ￥0", today.minusDays(6) + " 0 ￥0 ￥0"), rows((ListView) page.findViewById(R.id.income_list)));

		page.findViewById(R.id.moneyMobile).performClick();
		Activity account = host.follow();
		assertTrue(account instanceof OfferWallShowActivity);
		// The mobile account leaves out commissions, so its balance of ￥4.00 is the ￥4.30 of
		// orders less the ￥0.30 payout.
		assertEquals(Arrays.asList("今日任务 ￥1.60", monday ? "本周收入 ￥1.60" : "本周收入 ￥3.20", "手机收入 ￥4.30", "手机余额 ￥ 4.00"),
				Walls.texts(account, R.id.moneyDay, R.id.moneyWeek, R.id.moneyTotal, R.id.balance));
		long now = System.currentTimeMillis() / 1000;
		// Dates are formatted from epoch seconds, the same offsets given to addOrder.
		String day = FileUtil.formatDate((int) now), before = FileUtil.formatDate((int) (now - 86400));
		assertEquals(Arrays.asList(day + " 多盟 ￥0.600 获得50积分", day + " 有米 ￥1.000 获得100积分", before + " 力美 ￥1.600 获得200积分",
				FileUtil.formatDate((int) (now - 7 * 86400)) + " 万普 ￥1.100 获得100积分"),
				rows((ListView) account.findViewById(R.id.income_list)));

		// Back from the account: the earnings screen asks for the figures again.
		offers.addOrder(alice, 5, 100, "j1", 0);
		account.findViewById(R.id.btn_left).performClick();
		host.back();
		// Hands the account screen's result to the earnings page by hand; this result is what
		// makes the page reload.
		shadowOf(page).receiveResult(new Intent(page, OfferWallShowActivity.class), Activity.RESULT_OK, new Intent());
		host.settle();
		// One revenue request for the first showing and one after the result.
		assertEquals(2, Collections.frequency(host.server.log, "/api/user/revenueshow"));
		// Today's income rises from ￥2.10 to ￥3.00 with the order added before going back.
		assertEquals("今日收入  ￥3.00", Walls.texts(page, R.id.moneyDay).get(0));

		page.findViewById(R.id.money_referrer).performClick();
		Activity referrers = host.follow();
		assertTrue(referrers instanceof ReferrerList);
		// The downline list totals both commissions, ￥0.50 plus ￥1.00.
		assertTrue(Walls.texts(referrers, R.id.total_deduct).get(0).endsWith("1.50"));
	}

	@Test
	public void accountAskedInAnEndedSessionShowsTheKickedDialog() {
		Host host = new Host();
		Activity page = Walls.tab(host, host.login("alice"), 2);
		// A new server session for alice leaves the app's login out of date, so the account
		// screen's request is refused.
		host.server.newSession(host.server.userByName("alice"));
		page.findViewById(R.id.moneyMobile).performClick();
		host.follow();
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(Walls.KICKED));
	}
}
