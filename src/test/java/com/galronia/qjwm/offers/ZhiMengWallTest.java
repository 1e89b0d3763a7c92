package com.galronia.qjwm.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.EVTALIA.score.ApkDownloadView;
import com.EVTALIA.score.ScoreStore;
import com.galronia.qjwm.Host;
import com.galronia.qjwm.server.OfferApi;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ZhiMeng wall over the replacement ad server: its two lists, paging, a download and its install. */
@RunWith(RobolectricTestRunner.class)
public class ZhiMengWallTest {
	final Host host = new Host();

	/** Taps the "加载更多" footer of a list; the wall loads the next page two seconds later. */
	void more(ListView list) {
		ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
		footer.getChildAt(0).performClick();
		host.idleFor(2000);
	}

	/** Waits for the list to hold that many apps (and its footer). */
	void waitForRows(final ListView list, final int rows) {
		host.waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows + 1);
		host.idleFor(100);
	}

	@Test
	public void listsPageAndARowDownloadsItsApkThenInstallsAndReports() throws Exception {
		ScoreStore.callback = null;
		final Activity wall = Walls.open(host, Walls.walls(host, "alice"), 2);
		host.waitFor("the list", () -> Host.texts(wall.getWindow().getDecorView()).contains("+30积分"));
		ListView top = Host.find(wall.getWindow().getDecorView(), View.NO_ID, ListView.class);
		assertEquals("[天气通, 1.2M, 下载安装并打开天气通, +30积分]", Host.texts(top.getChildAt(0)).toString());
		more(top);
		waitForRows(top, 5);
		assertEquals("单词卡", Host.texts(top.getChildAt(4)).get(0));
		more(top);
		host.waitFor("the end of the list", () -> "别划了,真没有了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, top.getAdapter().getCount());

		View screen = wall.getWindow().getDecorView();
		Walls.withText(screen, "更多").performClick();
		host.idleFor(100);
		ViewGroup lists = (ViewGroup) top.getParent().getParent();
		ListView second = Host.find(lists.getChildAt(1), View.NO_ID, ListView.class);
		assertEquals(View.GONE, lists.getChildAt(0).getVisibility());
		assertEquals(4, second.getAdapter().getCount());
		more(second);
		waitForRows(second, 5);
		assertEquals("计步器", Host.texts(second.getChildAt(3)).get(0));

		// The downloaded app is installed and running by the time the wall first looks for it.
		ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
		running.topActivity = running.baseActivity = new ComponentName("org.example.weather", "org.example.weather.Main");
		shadowOf((ActivityManager) wall.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(running));
		Walls.withText(screen, "推荐").performClick();
		ViewGroup row = (ViewGroup) ((ViewGroup) top.getChildAt(0)).getChildAt(0);
		final ViewGroup buttons = (ViewGroup) row.getChildAt(2);
		buttons.performClick();
		host.waitFor("the download", () -> Host.texts(buttons).contains("下载完成"));
		assertEquals(100, ((ProgressBar) buttons.getChildAt(1)).getProgress());
		File apk = new File(Environment.getExternalStorageDirectory(), "org.example.weather.apk");
		assertTrue(java.util.Arrays.equals(host.server.offer.apk("zm1"), Files.readAllBytes(apk.toPath())));
		assertEquals(Uri.fromFile(apk), shadowOf(wall).getNextStartedActivity().getData());
		Walls.withText(buttons, "安装").performClick();
		Intent install = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(apk) + " application/vnd.android.package-archive",
				install.getAction() + " " + install.getData() + " " + install.getType());

		// The wall sees the app run and reports the install; after its wait (fifty ticks of a
		// java.util.Timer, which no test clock moves: run here one after another) it submits it, and
		// the ad server credits the device the app's score.
		final OfferApi.Device device = host.server.offer.devices.get(new ScoreStore(wall).readSecret());
		host.waitFor("the install reported", () -> device.reported.contains("zm1"));
		assertTrue(ShadowToast.showedToast("Success!"));
		java.lang.reflect.Field owner = shadowOf(buttons).getOnClickListener().getClass().getDeclaredField("owner");
		owner.setAccessible(true);
		ApkDownloadView download = (ApkDownloadView) owner.get(shadowOf(buttons).getOnClickListener());
		download.timer.cancel();
		for (int tick = 0; tick < 50; tick++) {
			download.waitTask.run();
		}
		host.waitFor("the score submitted", () -> device.balance == 30);
		assertEquals(1, Collections.frequency(host.server.log, "/ad/sys/submit.php"));
	}

	@Test
	public void aFailedDownloadGivesTheRowItsButtonBack() throws Exception {
		host.server.route("/ad/apk/zm1.apk", c -> null); // the ad server has lost the app's apk
		final Activity wall = Walls.open(host, Walls.walls(host, "alice"), 2);
		host.waitFor("the list", () -> Host.texts(wall.getWindow().getDecorView()).contains("+30积分"));
		ListView top = Host.find(wall.getWindow().getDecorView(), View.NO_ID, ListView.class);
		final ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) top.getChildAt(0)).getChildAt(0)).getChildAt(2);
		buttons.performClick();
		assertFalse(buttons.isClickable());
		host.waitFor("the download button back", buttons::isClickable);
	}
}
