/*
 * Checks the two ways a session ends: the server starting a new session for the same user, and a
 * logout from the settings screen. Both must finish the main screens, open LoginRegContainer with
 * logout extra 1, and set the preference "autoLogin" plus uid to "0".
 */
package com.galronia.qjwm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ImageView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.view.activity.more.MoreSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	final Host host = new Host();

	@Test
	public void aLoginElsewhereEndsThisSession() {
		MainActivityGroup group = host.login("alice");
		// The uid is read first because the preference key is built from it: uid 5 gives
		// "autoLogin5".
		String uid = String.valueOf(host.server.userByName("alice").uid);
		host.server.newSession(host.server.userByName("alice"));
		// Tapping a tab sends a request with the old session, and the dialog that answer brings up
		// is checked next.
		host.click(R.id.activity_group_radioButton2, ImageView.class);
		assertEquals("[你的账号已经在别处登陆，您被迫下线，如非本人操作，请修改密码！]",
				Host.texts(Host.dialog().findViewById(R.id.content)).toString());
		Host.dialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(group.isFinishing());
		LoginRegContainer login = (LoginRegContainer) host.follow();
		assertEquals(1, login.getIntent().getIntExtra("logout", 0));
		assertEquals("0", AppPrefs.getInstance(login).getString("autoLogin" + uid));
	}

	@Test
	public void logoutFromSettingsReturnsToTheLoginScreen() {
		MainActivityGroup group = host.login("bob");
		String uid = String.valueOf(host.server.userByName("bob").uid);
		host.click(R.id.activity_group_radioButton4, ImageView.class);
		Host.dialog().findViewById(R.id.setting).performClick();
		MoreSet set = (MoreSet) host.follow();
		// Logout must finish both the settings screen and the group under it, not only the screen
		// on top.
		host.click(R.id.logout, Button.class);
		assertTrue(group.isFinishing() && set.isFinishing());
		LoginRegContainer login = (LoginRegContainer) host.follow();
		assertEquals(1, login.getIntent().getIntExtra("logout", 0));
		assertEquals("0", AppPrefs.getInstance(login).getString("autoLogin" + uid));
	}
}
