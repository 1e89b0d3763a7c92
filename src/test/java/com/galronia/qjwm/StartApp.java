package com.galronia.qjwm;

import android.support.v4.view.ViewPager;

import com.galronia.qjwm.view.activity.more.NewTeach;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app as its host does, with the replacement server, through the
 * first run (intro, tutorial, login screen) and a second start (splash, login screen), printing each
 * screen and saving its PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host host = new Host();
		System.out.println("replacement server at " + host.server.baseUrl());
		host.launch();
		host.screen("1-intro");
		host.waitFor("the intro to end", () -> host.current.isFinishing());
		host.follow();
		host.screen("2-tutorial");
		swipeToLastPage(host, (NewTeach) host.current);
		host.screen("3-tutorial-last-page");
		host.current.findViewById(R.id.start).performClick();
		host.follow();
		host.screen("4-login");

		host.launch();
		host.screen("5-second-start-splash");
		host.waitFor("the splash to end", () -> host.current.isFinishing());
		host.follow();
		host.screen("6-login");
	}

	static void swipeToLastPage(Host host, NewTeach teach) {
		ViewPager pager = (ViewPager) teach.findViewById(R.id.vp1);
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			host.idleFor(1000);
		}
	}
}
