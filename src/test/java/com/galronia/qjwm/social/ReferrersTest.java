/*
 * Opens the referrer screen from the group's second tab and checks its totals, the downline page
 * and the commission record page, both paging ten at a time. Dragging the pager back to the first
 * page must leave the downline list at its first page.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.referrer.ReferrerList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferrersTest {

	@Test
	public void referrerAndCommissionPagesShowTotalsPageAndRefresh() throws Exception {
		Host host = new Host();
		User alice = host.server.addUser("alice", "null");
		for (int i = 1; i <= 12; i++) {
			User down = host.server.social.addDownline(alice, "down" + i);
			// Downline i earns i, so the total is 1+2+…+12 = 78; only down12's commission gets 0
			// as its last argument, the rest 2*86400.
			host.server.social.addCommission(alice, down, i, i == 12 ? 0 : 2 * 86400);
		}
		MainActivityGroup group = host.login("alice");
		group.findViewById(R.id.activity_group_radioButton2).performClick();
		host.settle();
		group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.money_referrer).performClick();
		ReferrerList referrers = (ReferrerList) host.follow();
		View screen = referrers.getWindow().getDecorView();
		assertEquals("总下线人数：12人", Social.text(screen, R.id.total_referrer));
		assertEquals("总提成收入：￥78.00", Social.text(screen, R.id.total_deduct));
		ListView downlines = (ListView) screen.findViewById(R.id.referrer_list);
		View first = Social.row(downlines, 1);
		assertEquals("down12", Social.text(first, R.id.username));
		assertEquals("￥ 12.00", Social.text(first, R.id.nowmoney));
		// down11, with 2*86400 as that argument, shows 0.00 now but 11.00 in total, while down12
		// shows 12.00 now.
		assertEquals("￥ 0.00", Social.text(Social.row(downlines, 2), R.id.nowmoney));
		assertEquals("￥ 11.00", Social.text(Social.row(downlines, 2), R.id.money));
		pageMoreThenRefresh(host, downlines);

		screen.findViewById(R.id.btn_record).performClick();
		// The record button moves the pager; idling lets it reach page 1.
		host.idleFor(500);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vpager);
		assertEquals(1, pager.getCurrentItem());
		ListView records = (ListView) screen.findViewById(R.id.record_list);
		assertEquals("down12", Social.text(Social.row(records, 1), R.id.username));
		// Only the digits and point of the amount are compared.
		assertEquals("12.00", Social.text(Social.row(records, 1), R.id.money).replaceAll("[^0-9.]", ""));
		pageMoreThenRefresh(host, records);

		pager.beginFakeDrag();
		// A drag of 400 pixels to the right goes back to page 0.
		pager.fakeDragBy(400);
		pager.endFakeDrag();
		host.idleFor(1000);
		assertEquals(0, pager.getCurrentItem());
		// After the refresh and the swipe back, the downline list is still at its first page of
		// ten.
		assertEquals(10, Social.rows(downlines));
	}

	/** "More" appends the next page of 10 (the last, so "more" goes); a pull shows page 1 again. */
	private static void pageMoreThenRefresh(Host host, ListView list) {
		assertEquals(10, Social.rows(list));
		View more = list.findViewById(R.id.more);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		host.settle();
		assertEquals(12, Social.rows(list));
		assertEquals(View.GONE, more.getVisibility());
		Social.pull(host, list);
		assertEquals(10, Social.rows(list));
	}
}
