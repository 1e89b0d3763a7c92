/*
 * Starts by intent three offer-wall screens and the earnings screen, none of which the app's
 * navigation opens, and checks what each shows. The Domob screen forwards to its wall, where
 * actions sent from the template raise toasts. YouMi's screen opens a full-screen wall and a
 * dialog wall. The ZhiMeng and earnings screens show only an empty white layout.
 */
package com.galronia.qjwm.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.domob.offer.wall.data.DomobOfferWallManager;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.view.activity.more.Earnings;
import com.galronia.qjwm.view.activity.offerwall.DomobOfferwall;
import com.galronia.qjwm.view.activity.offerwall.YouMiOfferwall;
import com.galronia.qjwm.view.activity.offerwall.ZhiMengOfferwall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing in the app starts, started by an intent. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {
	final Host host = new Host();

	Activity start(Class<? extends Activity> screen) {
		// The application is the context, since no activity of the app starts these screens.
		return host.start(new Intent(Walls.app(), screen));
	}

	@Test
	public void domobOfferwallOpensTheWallAndToastsItsPointsWhenShownAndClosed() {
		// Points are earned before the screen starts, so they are already there when the template
		// first asks.
		DomobOfferWallManager.earnForTest(Walls.app(), 20);
		start(DomobOfferwall.class);
		Activity wall = host.follow();
		// templateSends first checks that the action occurs in the template's script, then
		// delivers it to the web view's client.
		Walls.templateSends(host, wall, "domob://initTemplate?callback=initTemplateCallback");
		assertEquals("20:0", ShadowToast.getTextOfLatestToast());
		// Clears the toast so the next assertion sees one raised by the close action, not the
		// earlier one.
		ShadowToast.reset();
		Walls.templateSends(host, wall, "domob://close");
		assertEquals("20:0", ShadowToast.getTextOfLatestToast());
		// The wall sits on top of the screen that launched it, so going back lands there.
		assertTrue(host.back() instanceof DomobOfferwall);
	}

	@Test
	public void youMiOfferwallOpensTheFullScreenAndTheDialogWall() {
		Activity screen = start(YouMiOfferwall.class);
		Walls.withText(screen.getWindow().getDecorView(), "全屏积分墙").performClick();
		Activity wall = host.follow();
		Walls.withText(wall.getWindow().getDecorView(), "关闭").performClick();
		host.back();
		assertEquals("全屏积分墙退出了", ShadowToast.getTextOfLatestToast());
		Walls.withText(screen.getWindow().getDecorView(), "对话框积分墙").performClick();
		AlertDialog dialog = (AlertDialog) Host.dialog();
		// The dialog wall shows the YouMi balance, which is 0 because nothing was earned.
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("我的积分: 0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertEquals("积分墙对话框关闭了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zhiMengOfferwallAndEarningsShowTheirBlankLayouts() {
		for (Class<? extends Activity> cls : new Class[] { ZhiMengOfferwall.class, Earnings.class }) {
			ViewGroup content = (ViewGroup) start(cls).findViewById(android.R.id.content);
			LinearLayout layout = (LinearLayout) content.getChildAt(0);
			assertEquals(0, layout.getChildCount());
			// Opaque white: alpha and all three colour channels are 0xFF.
			assertEquals(0xFFFFFFFF, ((ColorDrawable) layout.getBackground()).getColor());
		}
	}
}
