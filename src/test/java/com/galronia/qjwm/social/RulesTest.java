/*
 * Error and edge cases of the social screens, each on a fresh Host: no downlines, a message
 * deleted on the server while listed, feedback with a bad email, a cancelled or expired
 * authorisation, and downloads the server cannot serve. Both update services report a failed
 * download through a notification, which the failed helper waits on after running the started
 * service.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.service.AppUpdateService;
import com.galronia.qjwm.service.UpdateService;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.friend.FriendList;
import com.galronia.qjwm.view.activity.more.MoreBindWeibo;
import com.galronia.qjwm.view.activity.more.MoreFeedBack;
import com.galronia.qjwm.view.activity.more.MoreSet;
import com.galronia.qjwm.view.activity.msg.MessageBox;
import com.galronia.qjwm.view.activity.msg.MessageDetail;
import com.sina.weibo.sdk.auth.WeiboAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the social screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	final Host host = new Host();
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void noDownlinesShowsTheEmptyView() {
		// alice is never added to the server here, so she has no downlines and the empty layout
		// replaces the list.
		FriendList friends = (FriendList) Social.fromMenu(host, host.login("alice"), R.id.my_xiaxian);
		assertEquals(View.VISIBLE, friends.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, friends.findViewById(R.id.friendinfo).getVisibility());
	}

	@Test
	public void aMessageGoneFromTheServerStaysOpenWithTheServersMessage() throws Exception {
		User alice = host.server.addUser("alice", "null");
		host.server.social.send(alice, "", "旧消息&nbsp;已过期");
		MessageBox box = (MessageBox) Social.fromMenu(host, host.login("alice"), R.id.message_box);
		// Clearing the inbox after the box has loaded leaves the row on screen but gone from the
		// server.
		host.server.social.inbox.get(alice.uid).clear();
		Social.tap(host, (android.widget.ListView) box.findViewById(R.id.message_list), 0);
		// Tapping the row brings up a dialog whose OK leads on to the detail screen.
		Host.dialog().findViewById(R.id.btn_ok).performClick();
		MessageDetail detail = (MessageDetail) host.follow();
		host.click(R.id.msg_del, Button.class);
		// Deleting a message the server lacks shows 消息不存在 in a dialog and keeps the detail open
		// instead of finishing it.
		assertEquals("消息不存在", Social.text(Host.dialog().getWindow().getDecorView(), R.id.content));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void feedbackWithABadEmailIsNotSentAndAGoodOneGoesWithIt() {
		MoreSet set = (MoreSet) Social.fromMenu(host, host.login("alice"), R.id.setting);
		set.findViewById(R.id.linearlayout8).performClick();
		MoreFeedBack feedback = (MoreFeedBack) host.follow();
		((EditText) feedback.findViewById(R.id.suggestion)).setText("建议");
		((EditText) feedback.findViewById(R.id.email)).setText("not-an-email");
		host.click(R.id.more_submit, Button.class);
		// A malformed email blocks sending, and nothing reaches the server.
		assertEquals("邮箱格式不正确请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.social.feedback.isEmpty());
		((EditText) feedback.findViewById(R.id.email)).setText("a.b@example.com");
		host.click(R.id.more_submit, Button.class);
		// A valid email goes with the feedback under the email key.
		assertEquals("a.b@example.com", host.server.social.feedback.get(0).optString("email"));
	}

	@Test
	public void sinaAuthorisationCancelledOrExpiredBindsNothing() {
		MoreSet set = (MoreSet) Social.fromMenu(host, host.login("alice"), R.id.setting);
		set.findViewById(R.id.linearlayout10).performClick();
		MoreBindWeibo weibo = (MoreBindWeibo) host.follow();
		// With no token set, as when the user cancels, the click shows no toast at all.
		WeiboAuth.setTestToken(null, null, 0);
		host.click(R.id.btn_sina, Button.class);
		assertNull(ShadowToast.getLatestToast());
		// A token with -60 as its last argument is refused with 授权失败; neither case binds, and the
		// button keeps its 绑定 label.
		WeiboAuth.setTestToken("s1", "old-token", -60);
		host.click(R.id.btn_sina, Button.class);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.social.weibo.isEmpty());
		assertEquals("绑定", ((Button) weibo.findViewById(R.id.btn_sina)).getText().toString());
	}

	@Test
	public void aDownloadTheServerLacksIsReportedAsFailed() {
		// The server has no none.apk, so this download fails.
		app.startService(new Intent(app, AppUpdateService.class).putExtra("titleId", R.string.app_name)
				.putExtra("appname", "云盘").putExtra("downurl", host.server.baseUrl() + "/apk/none.apk"));
		failed("云盘");
		// The failure shows no toast and starts no screen; only the notification reports it.
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// No app is added under id 404, so this download fails too.
		app.startService(new Intent(app, UpdateService.class).putExtra("titleId", R.string.app_name)
				.putExtra("appname", "七号应用").putExtra("appid", "404"));
		failed("七号应用");
	}

	/** Runs the started service until its notification tells that the download failed. */
	void failed(String appName) {
		// The result is polled for rather than read at once after the queued service runs.
		host.runStartedServices();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both services are checked on notification id 0, by its title extra (the app name) and
		// its text extra.
		host.waitFor(appName + " to fail", () -> shadowOf(nm).getNotification(0) != null
				&& appName.equals(shadowOf(nm).getNotification(0).extras.getString("android.title"))
				&& "下载失败，请重新下载".equals(shadowOf(nm).getNotification(0).extras.getString("android.text")));
	}
}
