package com.galronia.qjwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.view.activity.more.NewTeach;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Test
	public void firstStartReachesLoginThroughTutorial() {
		Host host = new Host();
		host.launch();
		host.waitFor("the intro to end", () -> host.current.isFinishing());
		assertTrue(host.follow() instanceof NewTeach);
		View start = host.current.findViewById(R.id.start);
		assertEquals(View.GONE, start.getVisibility());
		StartApp.swipeToLastPage(host, (NewTeach) host.current);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(host.follow() instanceof LoginRegContainer);
		assertEquals("1", com.galronia.qjwm.util.AppPrefs.getInstance(host.current).getString("isFristRunning"));
	}
}
