/*
 * Drives the downline list end to end: a user with twelve downlines logs in, opens the list from
 * the more menu, checks the first page, then opens the newest downline's file activity and
 * confirms a download of its newest file. The shared pageMoreThenRefresh check runs on both lists,
 * which page ten rows at a time.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.friend.FriendDynamic;
import com.galronia.qjwm.view.activity.friend.FriendList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void downlinesPageAndRefreshAndTheirDynamicsGoToTheDownloadService() throws Exception {
		Host host = new Host();
		User alice = host.server.addUser("alice", "null");
		User bob = null;
		for (int i = 1; i <= 12; i++) {
			// bob is left holding the last downline, down12, which the list shows first.
			bob = host.server.social.addDownline(alice, "down" + i);
		}
		// Only down12 gets a commission; 1.5 shows on its row as 收入:1.50元.
		host.server.social.addCommission(alice, bob, 1.5, 0);
		for (int i = 1; i <= 12; i++) {
			host.server.social.addDynamic(bob, "report" + i + ".doc", "sid" + i, "上传了文件");
		}
		MainActivityGroup group = host.login("alice");
		FriendList friends = (FriendList) Social.fromMenu(host, group, R.id.my_xiaxian);
		ListView list = (ListView) friends.findViewById(R.id.friendinfo);
		// Twelve downlines give a first page of ten; position 1 is the first data row because the
		// list carries a header at position 0.
		assertEquals(10, Social.rows(list));
		View first = Social.row(list, 1);
		assertEquals("down12", Social.text(first, R.id.username));
		assertEquals("收入:1.50元", Social.text(first, R.id.money));
		pageMoreThenRefresh(host, list);

		Social.tap(host, list, 1);
		// Tapping a downline starts its activity screen, which follow returns.
		FriendDynamic dynamic = (FriendDynamic) host.follow();
		assertEquals("down12", Social.text(dynamic.getWindow().getDecorView(), R.id.username));
		ListView dynamics = (ListView) dynamic.findViewById(R.id.frienddynamiclist);
		assertEquals("report12.doc", Social.text(Social.row(dynamics, 1), R.id.name));
		pageMoreThenRefresh(host, dynamics);

		// A tap on a file opens a confirm dialog; only its OK, followed by settling, puts the file
		// into the download list.
		Social.tap(host, dynamics, 1);
		Dialog confirm = Host.dialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		host.settle();
		assertEquals("report12.doc", DownloadService.downloadList.get(0).get("filename"));
	}

	/** "More" appends the next page of 10 (the last, so "more" goes); a pull shows page 1 again; the footer row's own click (key or accessibility) opens nothing. */
	private static void pageMoreThenRefresh(Host host, ListView list) {
		View more = list.findViewById(R.id.more);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		host.settle();
		assertEquals(12, Social.rows(list));
		assertEquals(View.GONE, more.getVisibility());
		Social.pull(host, list);
		assertEquals(10, Social.rows(list));
		assertEquals(View.VISIBLE, more.getVisibility());
		Social.tap(host, list, list.getCount() - 1);
		assertEquals(10, Social.rows(list));
	}
}
