/*
 * Robolectric tests of the first run, driven by Host. The launch intent passes through the intro
 * to the NewTeach tutorial. Its start view stays hidden until the last page and then opens
 * LoginRegContainer. The tutorial also keeps one indicator child in l1 per image when its pages
 * are set again.
 */
package com.galronia.qjwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.view.activity.more.NewTeach;
import com.galronia.qjwm.view.widget.XImagePager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Test
	public void firstStartReachesLoginThroughTutorial() {
		Host host = new Host();
		host.launch();
		// The intro finishes by itself; waitFor runs the looper and clock until it does, and
		// follow() then starts what it asked for.
		host.waitFor("the intro to end", () -> host.current.isFinishing());
		assertTrue(host.follow() instanceof NewTeach);
		View start = host.current.findViewById(R.id.start);
		assertEquals(View.GONE, start.getVisibility());
		StartApp.swipeToLastPage(host, (NewTeach) host.current);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(host.follow() instanceof LoginRegContainer);
		// Leaving the tutorial stores "1" under the key isFristRunning, spelled as it stands.
		assertEquals("1", com.galronia.qjwm.util.AppPrefs.getInstance(host.current).getString("isFristRunning"));
	}

	@Test
	public void tutorialPagesSetAgainKeepOneDotAPage() {
		Host host = new Host();
		NewTeach teach = host.start(new Intent(RuntimeEnvironment.getApplication(), NewTeach.class));
		ArrayList<Drawable> pages = new ArrayList<Drawable>();
		for (int id : new int[] { R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e }) {
			pages.add(teach.getResources().getDrawable(id));
		}
		((XImagePager) teach.findViewById(R.id.imagePager1)).setData(pages);
		assertEquals(5, ((ViewGroup) teach.findViewById(R.id.l1)).getChildCount());
		StartApp.swipeToLastPage(host, teach);
		assertEquals(View.VISIBLE, teach.findViewById(R.id.start).getVisibility());
	}
}
