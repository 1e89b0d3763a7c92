/*
 * Sends the app's receiver the broadcasts the push service would send, then checks that a client
 * id reaches the server and that a payload opens its screen. push builds one intent with an action
 * code and either a String or a byte[] extra, sends it, and settles so the receiver's work and
 * requests finish before the asserts. In these tests, action 10002 carries "clientid" and 10001
 * carries a JSON "payload" of activitytype and param.
 */
package com.galronia.qjwm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.more.IndexActivity;
import com.galronia.qjwm.view.activity.offerwall.OfferWallList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	final Host host = new Host();
	final android.app.Application app = RuntimeEnvironment.getApplication();

	/** What the push service broadcasts to the app's receiver. */
	void push(int action, String key, Object value) {
		Intent intent = new Intent("com.igexin.sdk.action.APPID").setPackage(app.getPackageName()).putExtra("action", action);
		// Any value that is not a String is cast to byte[], so only these two kinds can be passed.
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else {
			intent.putExtra(key, (byte[]) value);
		}
		app.sendBroadcast(intent);
		host.settle();
	}

	@Test
	public void theClientIdGoesToTheServer() {
		host.login("alice");
		push(10002, "clientid", "CID-7");
		assertEquals("CID-7", host.server.userByName("alice").clientId);
	}

	@Test
	public void aClientIdThatCameBeforeTheLoginGoesToTheServerAfterIt() {
		// This client id arrives before anyone is logged in, yet it must still be stored on alice
		// once the login succeeds.
		push(10002, "clientid", "CID-9");
		host.login("alice");
		assertEquals("CID-9", host.server.userByName("alice").clientId);
	}

	@Test
	public void aPayloadOpensItsScreen() {
		MainActivityGroup group = host.login("alice");
		push(10001, "payload", "{\"activitytype\":\"OfferWallList\",\"param\":\"\"}".getBytes());
		host.follow();
		assertTrue(group.getCurrentActivity() instanceof OfferWallList);

		// A MessageBox payload with param "77" starts MessageDetail with "77" in gpmid, read from
		// the queue of started activities.
		push(10001, "payload", "{\"activitytype\":\"MessageBox\",\"param\":\"77\"}".getBytes());
		host.follow();
		Intent detail = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("com.galronia.qjwm.view.activity.msg.MessageDetail", detail.getComponent().getClassName());
		assertEquals("77", detail.getStringExtra("gpmid"));
	}

	@Test
	public void withTheAppClosedAPayloadStartsItFromTheLauncherScreen() {
		// With no login and no screen open, the payload starts IndexActivity, which carries the
		// page name in its activityType extra.
		push(10001, "payload", "{\"activitytype\":\"MoreSet\",\"param\":\"\"}".getBytes());
		IndexActivity index = (IndexActivity) host.follow();
		assertEquals("MoreSet", index.getIntent().getStringExtra("activityType"));
	}
}
