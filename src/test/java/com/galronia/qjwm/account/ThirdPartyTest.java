/*
 * Covers the third-party logins and the WeChat entry points. A QQ login for an openid bound on the
 * server enters the main screen. An unbound openid and the second third-party button only show
 * not-open toasts. CompleteUserInfo registers a new user and binds the openid to it.
 * WXEntryActivity shows a toast for each response code and finishes, and the refresh broadcast
 * registers the app's id with the WeChat library.
 */
package com.galronia.qjwm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.account.CompleteUserInfo;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
	final Host host = new Host();
	final android.app.Application app = RuntimeEnvironment.getApplication();

	@Test
	public void qqLoginOfABoundAccountEntersTheMainScreen() {
		User carol = host.server.addUser("carol", "null");
		// Binds OPEN-1 to carol and sets up the QQ login to yield that openid, so the server
		// answers with carol's account.
		host.server.account.bind("qq", "OPEN-1", carol);
		Tencent.setTestLogin("OPEN-1", "TOKEN-1");
		host.start(new Intent(app, LoginRegContainer.class));
		host.click(R.id.button1, Button.class);
		assertTrue(host.follow() instanceof MainActivityGroup);
		assertEquals(String.valueOf(carol.uid), UserSession.getInstance().getUid());
		// The session keeps carol's uid and the permission "1" from the login answer.
		assertEquals("1", UserSession.getInstance().getUserPermission());
	}

	@Test
	public void qqLoginOfAnUnboundAccountIsNotOpenYet() {
		// OPEN-2 is bound to no user, so the login ends in the toast and no screen follows.
		Tencent.setTestLogin("OPEN-2", "TOKEN-2");
		host.start(new Intent(app, LoginRegContainer.class));
		host.click(R.id.button1, Button.class);
		assertEquals("注册暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
		assertNull(host.follow());
		host.click(R.id.button2, Button.class);
		assertEquals("暂未开放，尽请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void completeUserInfoRegistersTheThirdPartyAccount() {
		// The login screen is started first, so CompleteUserInfo opens on top of it, as it would
		// after a QQ login.
		host.start(new Intent(app, LoginRegContainer.class));
		// The openid, token and type go in as one HashMap extra, which travels as a Serializable.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("openid", "OPEN-3");
		param.put("accesstoken", "TOKEN-3");
		param.put("type", "qq");
		host.start(new Intent(app, CompleteUserInfo.class).putExtra("param", param));
		host.find(R.id.edit_login_user_name, EditText.class).setText("erin_9");
		host.find(R.id.edit_login_user_pwd, EditText.class).setText("secret9");
		host.find(R.id.edit_login_user_email, EditText.class).setText("erin@example.com");
		host.click(R.id.btn_login, Button.class);
		assertTrue(host.follow() instanceof MainActivityGroup);
		User erin = host.server.userByName("erin_9");
		assertEquals("erin@example.com", erin.email);
		// The server keys bindings as type and openid joined by a colon, so "qq:OPEN-3" must map
		// to erin's uid.
		assertEquals(Integer.valueOf(erin.uid), host.server.account.openids.get("qq:OPEN-3"));
	}

	@Test
	public void weChatResponsesShowTheirToastAndClose() {
		// -3: WeChat could not send the share.
		int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -3 };
		String[] toasts = { "分享成功", "取消分享", "拒绝授权", "分享失败" };
		// The codes and toasts arrays pair up by index. Each code starts a new WXEntryActivity,
		// which must show its toast and finish.
		for (int i = 0; i < codes.length; i++) {
			WXEntryActivity entry = host.start(new Intent(app, WXEntryActivity.class).putExtra(IWXAPI.EXTRA_RESP_ERR_CODE, codes[i]));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void appRegisterRegistersTheAppWithWeChat() {
		// The refresh broadcast must make the app register its app id, which the WeChat factory
		// reports back.
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		host.settle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
	}
}
