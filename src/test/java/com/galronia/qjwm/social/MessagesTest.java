/*
 * Covers the message box. Four messages seeded before login set the unread count on the group's
 * more badge, and the list shows them newest first with unread rows bold. A tap, a delete in the
 * detail screen, row selection with the toolbar's read and remove, and a pushed message each
 * change both the rows and the server's inbox. A delete in the detail reaches the box only through
 * its activity result, which the test hands back by hand.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.msg.MessageBox;
import com.galronia.qjwm.view.activity.msg.MessageDetail;
import com.galronia.qjwm.view.widget.NavTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void messageBoxOpensMarksReadDeletesAndActsOnSelectedRows() throws Exception {
		Host host = new Host();
		User alice = host.server.addUser("alice", "null");
		host.server.social.send(alice, "", "<b>欢迎</b>&nbsp;空间已开通");
		host.server.social.send(alice, "bob", "你好&nbsp;给你一个文件");
		host.server.social.send(alice, "bob", "周报&nbsp;本周下载");
		host.server.social.send(alice, "", "通知&nbsp;今晚维护");
		MainActivityGroup group = host.login("alice");
		assertEquals("7", Social.badge(group)); // 4 unread, the unbound email and two unbound Weibos
		MessageBox box = (MessageBox) Social.fromMenu(host, group, R.id.message_box);
		ListView list = (ListView) box.findViewById(R.id.message_list);
		assertEquals(4, list.getCount());
		// Newest first, so row 0 is the last message sent; its &nbsp; separator shows as two
		// spaces.
		TextView newest = (TextView) Social.row(list, 0).findViewById(R.id.msg_abs);
		assertEquals("通知  今晚维护", newest.getText().toString());
		assertTrue(newest.getPaint().isFakeBoldText());

		// Row 2 is bob's first message (rows run 通知, 周报, 你好, 欢迎); opening it clears its bold and
		// drops the badge by one.
		Social.tap(host, list, 2);
		assertFalse(((TextView) Social.row(list, 2).findViewById(R.id.msg_abs)).getPaint().isFakeBoldText());
		assertEquals("6", Social.badge(group));
		MessageDetail detail = (MessageDetail) host.follow();
		assertTrue(Social.text(detail.getWindow().getDecorView(), R.id.msg_log).startsWith("这是由bob发送给你的消息"));
		host.click(R.id.msg_del, Button.class);
		assertTrue(detail.isFinishing());
		// The detail only finishes with a result; delivering that result to the box drops the list
		// to three rows, matching the server inbox.
		shadowOf(box).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(3, list.getCount());
		assertEquals(3, host.server.social.inbox.get(alice.uid).size());

		Social.row(list, 0).findViewById(R.id.select_btn_layout).performClick();
		assertEquals(View.VISIBLE, box.findViewById(R.id.msg_toolbar).getVisibility()); // its slide-in runs only on a shown view
		Social.row(list, 1).findViewById(R.id.select_btn_layout).performClick();
		NavTitle title = (NavTitle) box.findViewById(R.id.navTitle1);
		assertEquals("已选定2个", Social.text(title, R.id.show_text));
		// Lets the toolbar's slide-in finish before its buttons are used.
		host.idleFor(500);
		View toolbar = box.findViewById(R.id.msg_toolbar);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		toolbar.findViewById(R.id.read).performClick();
		host.settle();
		// Rows 0 and 1 (通知 and 周报) were both unread, so marking them read takes the badge from 6
		// to 4.
		assertEquals("4", Social.badge(group));
		assertFalse(((TextView) Social.row(list, 1).findViewById(R.id.msg_abs)).getPaint().isFakeBoldText());

		// Only one row is selected now, since removing takes three rows to two, so the read action
		// left no selection behind.
		Social.row(list, 2).findViewById(R.id.select_btn_layout).performClick();
		host.idleFor(500);
		toolbar.findViewById(R.id.remove).performClick();
		host.settle();
		assertEquals(2, list.getCount());
		assertEquals(2, host.server.social.inbox.get(alice.uid).size());
	}

	@Test
	public void pushedMessageOpensItsDetailAndIsMarkedRead() throws Exception {
		Host host = new Host();
		User alice = host.server.addUser("alice", "null");
		// send returns the message id, which the push payload names as its param.
		String id = host.server.social.send(alice, "bob", "<p>新文件</p>&nbsp;报表.xls");
		host.login("alice");
		// A broadcast shaped as a push message whose payload asks for the message box opened on
		// that id.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.APPID").setPackage("com.galronia.qjwm")
				.putExtra("action", 10001).putExtra("payload", ("{\"activitytype\":\"MessageBox\",\"param\":\"" + id + "\"}").getBytes()));
		host.settle();
		// The first started screen is passed over; the second is the detail.
		host.follow();
		MessageDetail detail = (MessageDetail) host.follow();
		assertTrue(Social.text(detail.getWindow().getDecorView(), R.id.msg_log).startsWith("这是由bob发送给你的消息"));
		// Status 1 on the server's copy shows that opening the detail marked it read.
		assertEquals(1, host.server.social.inbox.get(alice.uid).get(0).getInt("status"));
	}
}
