/*
 * Checks the version check. The login screen offers a newer version and downloads it to storage,
 * with a notification and an install intent. Download services restarted with no intent stop
 * themselves. With nothing to offer, no dialog is shown. When an automatic login skips the login
 * screen, the file tab runs the check instead.
 */
package com.galronia.qjwm.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.service.AppUpdateService;
import com.galronia.qjwm.service.UpdateService;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	final Host host = new Host();
	final android.app.Application app = RuntimeEnvironment.getApplication();
	final byte[] apk = "a newer apk".getBytes();

	@Test
	public void loginScreenOffersTheUpdateAndDownloadsIt() throws Exception {
		// The server offers a newer version with these notes and apk bytes, and the login screen
		// shows the notes in its dialog.
		host.server.account.offerVersion(44, "2.0", "新版本说明", apk);
		host.start(new Intent(app, LoginRegContainer.class));
		Dialog dialog = Host.dialog();
		assertEquals("[新版本说明]", Host.texts(dialog.findViewById(R.id.whats_new)).toString());
		dialog.findViewById(R.id.certain).performClick();
		// The confirm button starts the download service, and runStartedServices runs it so the
		// download goes ahead.
		host.runStartedServices();
		File saved = new File(Environment.getExternalStorageDirectory(), "app/download/云盘.apk");
		// The download runs in the background, so the test waits for the completion toast before
		// reading the file.
		host.waitFor("the apk to download", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download must leave exactly one notification, and its end must start an activity
		// with the APK MIME type.
		assertEquals(1, shadowOf(nm).size());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aDownloadServiceRestartedWithNoIntentStops() {
		// After the system killed the process, it starts a sticky service again with no intent.
		for (android.app.Service service : new android.app.Service[] { Robolectric.buildService(AppUpdateService.class).create().get(),
				Robolectric.buildService(UpdateService.class).create().get() }) {
			// Calls onStartCommand with a null intent, flags 0 and startId 1, and each service
			// must stop itself.
			service.onStartCommand(null, 0, 1);
			assertTrue(shadowOf(service).isStoppedBySelf());
		}
	}

	@Test
	public void noNewerVersionShowsNothing() {
		// The check request is made even though the server offers nothing, and no dialog follows.
		host.start(new Intent(app, LoginRegContainer.class));
		assertTrue(host.server.log.contains("/api/more/versioncheck"));
		assertNull(Host.dialog());
	}

	@Test
	public void fileTabChecksWhenTheLoginScreenDidNot() {
		// The first login, with the password remembered, sees no offer. The offer is added only
		// after the restart, so the automatic login skips the login screen, and the dialog must
		// come from the main group's file tab.
		host.server.addUser("bob", "null");
		host.start(new Intent(app, LoginRegContainer.class));
		host.find(R.id.check_remeber_pwd, CheckBox.class).setChecked(true);
		host.login("bob");
		assertNull(Host.dialog());
		host.restart();
		host.server.account.offerVersion(44, "2.0", "新版本说明", apk);
		host.start(new Intent(app, LoginRegContainer.class));
		assertTrue(host.follow() instanceof MainActivityGroup);
		assertEquals("[新版本说明]", Host.texts(Host.dialog().findViewById(R.id.whats_new)).toString());
	}
}
