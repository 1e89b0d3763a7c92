/*
 * Covers the settings screen: level and capacity from the server's quota, the switch images, and
 * what each switch stores in AppPrefs. It checks which media sync service a switch starts or
 * stops, the two sync entries, and that leaving restarts the service. Reopening must read the
 * stored per-user switches back. Switch state is read through switchImage, the resource id the
 * switch background was made from.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.service.SyncMeidaService;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.more.MoreSet;
import com.galronia.qjwm.view.activity.sync.ContactSync;
import com.galronia.qjwm.view.activity.sync.PictureBackup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Host host = new Host();
	final Application app = RuntimeEnvironment.getApplication();

	int switchImage(MoreSet set, int id) {
		return shadowOf(set.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void levelCapacityAndSwitchesStoredPerUser() throws Exception {
		User alice = host.server.addUser("alice", "null");
		// 50L << 20 is 52,428,800 bytes, shown as 50.00 against the total of 100.00, which puts
		// the bar at 50.
		host.server.social.setQuota(alice, "黄金会员", 50L << 20, 100);
		MainActivityGroup group = host.login("alice");
		MoreSet set = (MoreSet) Social.fromMenu(host, group, R.id.setting);
		View screen = set.getWindow().getDecorView();
		assertEquals("用户等级:黄金会员", Social.text(screen, R.id.textView1));
		assertEquals("容量（50.00/100.00）", Social.text(screen, R.id.textview_capacity));
		assertEquals(50, ((ProgressBar) screen.findViewById(R.id.capacity_progressbar)).getProgress());
		assertEquals(R.drawable.btn_on, switchImage(set, R.id.paizhao_switch));
		assertEquals(R.drawable.btn_off, switchImage(set, R.id.syncvideo_switch));

		// Drains the services queued earlier, so the next ones read are those the switches start.
		while (shadowOf(app).getNextStartedService() != null) {
			// the services the main screen started
		}
		// Each click flips a switch; the stored values then show 1 for on and 2 for off, e.g.
		// paizhao started on and now stores 2.
		set.findViewById(R.id.paizhao_switch).performClick();
		set.findViewById(R.id.gongxiang_switch).performClick();
		set.findViewById(R.id.syncmusic_switch).performClick();
		assertEquals("音乐备份已经开启", ShadowToast.getTextOfLatestToast());
		// Turning music sync on starts the media sync service.
		assertEquals(SyncMeidaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		set.findViewById(R.id.syncvideo_switch).performClick();
		assertEquals("视频备份已经开启", ShadowToast.getTextOfLatestToast());
		set.findViewById(R.id.syncvideo_switch).performClick();
		// Turning video sync off again stops the service and stores 2.
		assertEquals(SyncMeidaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		AppPrefs prefs = AppPrefs.getInstance(set);
		// Keys carry the user's uid, so each user's switches are kept apart.
		assertEquals("2", prefs.getString("takePicConfig" + alice.uid));
		assertEquals("2", prefs.getString("gxConfig" + alice.uid));
		assertEquals("1", prefs.getString("syncmusic" + alice.uid));
		assertEquals("2", prefs.getString("syncvideo" + alice.uid));

		set.findViewById(R.id.linearlayout_sync).performClick();
		assertEquals(ContactSync.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		set.findViewById(R.id.linearlayout_picsync).performClick();
		assertEquals(PictureBackup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A total of 0 is shown on reopening as 无限.
		host.server.social.setQuota(alice, "黄金会员", 50L << 20, 0);
		// Leaving the screen stops and then starts the media sync service.
		set.findViewById(R.id.btn_left).performClick();
		assertEquals(SyncMeidaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(SyncMeidaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Back to the group before reopening settings from its menu.
		host.current = group;
		set = (MoreSet) Social.fromMenu(host, group, R.id.setting);
		assertEquals("容量（50.00/无限）", Social.text(set.getWindow().getDecorView(), R.id.textview_capacity));
		assertEquals(R.drawable.btn_off, switchImage(set, R.id.paizhao_switch));
		assertEquals(R.drawable.btn_off, switchImage(set, R.id.gongxiang_switch));
		assertEquals(R.drawable.btn_on, switchImage(set, R.id.syncmusic_switch));
		assertEquals(R.drawable.btn_off, switchImage(set, R.id.syncvideo_switch));

		// bob has nothing stored under his uid, so his switches show their defaults: paizhao on,
		// music off.
		host.login("bob");
		set = (MoreSet) Social.fromMenu(host, (MainActivityGroup) host.current, R.id.setting);
		assertEquals(R.drawable.btn_on, switchImage(set, R.id.paizhao_switch));
		assertEquals(R.drawable.btn_off, switchImage(set, R.id.syncmusic_switch));
	}
}
