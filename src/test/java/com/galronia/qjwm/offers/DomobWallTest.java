package com.galronia.qjwm.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import cn.domob.offer.wall.data.DomobOfferWallManager;
import cn.domob.offer.wall.data.OfferWallView;

import com.galronia.qjwm.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomobWallTest {

	/** Shows the Domob wall from its row and lets its template load; returns the wall. */
	static Activity show(Host host, ListView walls) {
		// Row 3 of the wall list is the Domob wall. initTemplate names the callback that the
		// offers are passed to.
		Activity wall = Walls.open(host, walls, 3);
		Walls.templateSends(host, wall, "domob://initTemplate?callback=initTemplateCallback");
		return wall;
	}

	/** Closes the wall with the back key, which the template's back() turns into its close. */
	static void close(Host host, Activity wall) {
		wall.onBackPressed();
		assertEquals("back()", shadowOf(Walls.template(wall)).getLastEvaluatedJavascript());
		Walls.templateSends(host, wall, "domob://close");
		host.back();
	}

	@Test
	public void wallShowsItsOffersAndClosingOrdersItsPointsOnce() throws Exception {
		Host host = new Host();
		ListView walls = Walls.walls(host, "alice");
		DomobOfferWallManager.setOffersForTest(Walls.app(), "{\"todo_list\":[{\"id\":\"o1\",\"name\":\"A\",\"pkg\":\"org.example.a\","
				+ "\"point\":10,\"detail_url\":\"market://details?id=org.example.a\"},"
				+ "{\"id\":\"o2\",\"name\":\"B\",\"pkg\":\"org.example.b\",\"point\":20}]}");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "org.example.b";
		shadowOf(Walls.app().getPackageManager()).installPackage(installed);
		Activity wall = show(host, walls);
		String js = shadowOf(Walls.template(wall)).getLastEvaluatedJavascript();
		// The reply is initTemplateCallback( then JSON then a closing parenthesis; its
		// 21-character prefix is cut off to parse the body.
		assertEquals("initTemplateCallback(", js.substring(0, 21));
		JSONArray offers = new JSONObject(js.substring(21, js.length() - 1)).getJSONArray("todo_list");
		// installed comes from the package manager: org.example.b was installed above and
		// org.example.a was not.
		assertEquals("A false B true", offers.getJSONObject(0).get("name") + " " + offers.getJSONObject(0).get("installed") + " "
				+ offers.getJSONObject(1).get("name") + " " + offers.getJSONObject(1).get("installed"));
		// A's 浏览器 link opens its page outside the app, and no app on this device opens it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView template = Walls.template(wall);
		shadowOf(template).getWebViewClient().shouldOverrideUrlLoading(template,
				"domob://outapp?id=o1&url=" + Uri.encode("market://details?id=org.example.a"));
		// While checkActivities is on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so the link call must return without one.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		DomobOfferWallManager.earnForTest(Walls.app(), 50);
		close(host, wall);
		// The 50 points earned while the wall was open are ordered once on close, under DuoMeng,
		// and the balance drops to 0. A second open and close adds no order.
		Walls.oneOrder(host, "alice", 2, 50, "DuoMeng");
		assertEquals(0, DomobOfferWallManager.balanceForTest(Walls.app()));
		close(host, show(host, walls));
		assertEquals(1, Walls.orders(host, "alice").size());
	}

	/** The wall's view as an app builds it on a screen of its own, with no wall host. */
	@Test
	public void wallWithoutAHostShowsItsOffersAndCloses() {
		Host host = new Host();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Built straight on the bare activity, with no wall host around it.
		OfferWallView view = new OfferWallView(screen);
		screen.setContentView(view);
		Walls.templateSends(host, screen, "domob://initTemplate?callback=initTemplateCallback");
		assertTrue(shadowOf(Walls.template(screen)).getLastEvaluatedJavascript().startsWith("initTemplateCallback({"));
		Walls.templateSends(host, screen, "domob://close");
		// Close empties the view of its children.
		assertEquals(0, view.getChildCount());
	}
}
