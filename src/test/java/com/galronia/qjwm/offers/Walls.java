package com.galronia.qjwm.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.OfferApi;
import com.galronia.qjwm.server.StubServer;
import com.galronia.qjwm.view.MainActivityGroup;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the offer tests share: the tabs, the wall list's rows and the orders the server keeps. */
class Walls {
	static final String KICKED = "你的账号已经在别处登陆，您被迫下线，如非本人操作，请修改密码！";

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Shows a tab of the main screen (0 files, 1 offer walls, 2 earnings) as its button does; returns its page. */
	static Activity tab(Host host, MainActivityGroup group, int index) {
		int[] ids = { R.id.activity_group_radioButton0, R.id.activity_group_radioButton1, R.id.activity_group_radioButton2 };
		host.click(ids[index], ImageView.class);
		host.idleFor(100);
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Logs the user in and shows the offer-wall tab; returns its list of walls. */
	static ListView walls(Host host, String user) {
		return (ListView) tab(host, host.login(user), 1).findViewById(R.id.offer_wall);
	}

	/** Taps a wall's row and shows what it opens. */
	static Activity open(Host host, ListView walls, int row) {
		walls.performItemClick(walls.getChildAt(row), row, row);
		host.settle();
		return host.follow();
	}

	/** The Domob wall's web view, which runs the wall's template. */
	static WebView template(Activity wall) {
		return Host.find(wall.getWindow().getDecorView(), View.NO_ID, WebView.class);
	}

	/** The Domob template sends one of its action URLs (it must be one the template's script sends). */
	static void templateSends(Host host, Activity wall, String url) {
		try {
			String script = new String(StubServer.readAll(wall.getAssets().open("index.html")), "UTF-8");
			assertTrue(url, script.contains("action('" + url + "')"));
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		WebView view = template(wall);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		host.settle();
	}

	/** The first view under root showing that text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the screen's views with these ids. */
	static List<String> texts(Activity screen, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			out.add(((TextView) screen.findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The user's orders on the server, newest first. */
	static List<OfferApi.Order> orders(Host host, String user) {
		return host.server.offer.ordersOf(host.server.userByName(user).uid);
	}

	/** The user has exactly one order, of that type and points, its id made by the app as "<channel><points><uid><time><n>". */
	static void oneOrder(Host host, String user, int type, int points, String channel) {
		List<OfferApi.Order> orders = orders(host, user);
		assertEquals(1, orders.size());
		assertEquals(type, orders.get(0).type);
		assertEquals(points, orders.get(0).point);
		if (channel != null) {
			StubServer.User u = host.server.userByName(user);
			assertTrue(orders.get(0).orderId, orders.get(0).orderId.matches(channel + points + u.uid + "\\d{6}\\d{1,2}"));
		}
	}
}
