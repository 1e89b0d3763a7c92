/*
 * Binds an email, a Sina Weibo account and a Tencent Weibo account from the settings screen, then
 * checks what the server stores and how the buttons and red badges change. The Tencent binding is
 * tried twice. The first time a test token comes from the SSO helper. The second time, for another
 * user with no helper token, a web authorisation page's redirect carries the token.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.more.AuthActivity;
import com.galronia.qjwm.view.activity.more.MoreBindEmail;
import com.galronia.qjwm.view.activity.more.MoreBindWeibo;
import com.galronia.qjwm.view.activity.more.MoreSet;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindsTest {
	/**
	 * Each test gets a fresh host and stub server.
	 */
	final Host host = new Host();

	/** Opens a row of the settings screen. */
	<T> T fromSettings(MainActivityGroup group, int row) {
		MoreSet set = (MoreSet) Social.fromMenu(host, group, R.id.setting);
		// The row id is the settings row's clickable layout, and host.follow returns the screen
		// that row starts.
		set.findViewById(row).performClick();
		// The cast is unchecked: a wrong type argument only fails with a ClassCastException where
		// the caller assigns the result.
		@SuppressWarnings("unchecked")
		T screen = (T) host.follow();
		return screen;
	}

	static String dialogText() {
		// Reads the content text of whichever dialog is showing.
		return Social.text(Host.dialog().getWindow().getDecorView(), R.id.content);
	}

	@Test
	public void emailIsBoundAndItsBadgeCleared() {
		MainActivityGroup group = host.login("alice");
		String before = Social.badge(group);
		MoreBindEmail bind = fromSettings(group, R.id.linearlayout9);
		host.click(R.id.bindemail, Button.class);
		// An empty field is refused in a dialog before anything reaches the server; OK dismisses
		// that dialog.
		assertEquals("邮箱不能为空", dialogText());
		Host.dialog().findViewById(R.id.btn_ok).performClick();

		((EditText) bind.findViewById(R.id.email)).setText("alice@example.com");
		host.click(R.id.bindemail, Button.class);
		assertEquals("绑定成功", dialogText());
		User alice = host.server.userByName("alice");
		assertEquals("alice@example.com", alice.email);
		// The server records the address and marks it bound with status "1".
		assertEquals("1", alice.emailStatus);
		assertEquals("重新绑定", ((Button) bind.findViewById(R.id.bindemail)).getText().toString());
		// The main screen's badge count drops by one once the email is bound, and the settings
		// row's own badge is hidden.
		assertEquals(Integer.parseInt(before) - 1, Integer.parseInt(Social.badge(group)));
		bind.finish();
		host.current = group;
		MoreSet set = (MoreSet) Social.fromMenu(host, group, R.id.setting);
		assertEquals(View.GONE, set.findViewById(R.id.littleRedButton1).findViewById(R.id.num_text).getVisibility());
	}

	@Test
	public void sinaAndTencentAreBoundThroughTheirAuthorisation() {
		MainActivityGroup group = host.login("alice");
		MoreBindWeibo weibo = fromSettings(group, R.id.linearlayout10);
		Button sina = (Button) weibo.findViewById(R.id.btn_sina);
		Button tencent = (Button) weibo.findViewById(R.id.btn_tencent);
		assertEquals("绑定", sina.getText().toString());
		// Before binding, the Sina row's red badge is shown.
		assertEquals(View.VISIBLE, weibo.findViewById(R.id.littleRedButton1).findViewById(R.id.num_text).getVisibility());

		// The Sina SDK's test hook supplies a token, valid for 3600 seconds, in place of a real
		// authorisation.
		WeiboAuth.setTestToken("s1", "sina-token", 3600);
		sina.performClick();
		host.settle();
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已绑定", sina.getText().toString());
		// Once bound, the button reads 已绑定 and is disabled.
		assertFalse(sina.isEnabled());

		WeiboToken token = new WeiboToken();
		token.accessToken = "qq-token";
		token.openID = "open-7";
		AuthHelper.setTestAuth("alice", token);
		tencent.performClick();
		host.settle();
		assertEquals("已绑定", tencent.getText().toString());
		User alice = host.server.userByName("alice");
		// The server keeps each user's bindings in a map. Here the entry "1" holds the Tencent
		// binding, the access token and openid joined by a space.
		assertEquals("qq-token open-7", host.server.social.weibo.get(alice.uid).get("1"));
		assertEquals(View.GONE, weibo.findViewById(R.id.littleRedButton2).findViewById(R.id.num_text).getVisibility());

		// Without a Weibo client the web page authorises: its redirect carries the token.
		group = host.login("bob");
		weibo = fromSettings(group, R.id.linearlayout10);
		// With no SSO result, the Tencent button falls back to the web AuthActivity.
		AuthHelper.setTestAuth(null, null);
		weibo.findViewById(R.id.btn_tencent).performClick();
		AuthActivity web = (AuthActivity) host.follow();
		WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		// Simulates the page reaching its redirect; the token and openid are read from the URL
		// fragment after '#'.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.redirect.example/#access_token=web-token&expires_in=60&openid=open-9");
		// Passes the auth page's result back to the binding screen, as finishing it on a device
		// would.
		shadowOf(weibo).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		host.settle();
		assertEquals("已绑定", ((Button) weibo.findViewById(R.id.btn_tencent)).getText().toString());
		// The web flow stores the same form for bob: token, a space, then openid.
		assertEquals("web-token open-9", host.server.social.weibo.get(host.server.userByName("bob").uid).get("1"));
	}
}
