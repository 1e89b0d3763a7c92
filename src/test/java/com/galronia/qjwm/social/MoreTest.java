/*
 * Checks screens under the more menu's settings and about entries: feedback validation and
 * sending, the about screen closing, and the update check with and without a newer version on the
 * server. It also starts the app download service, the binding screen and the download page
 * directly by intent, and checks the bytes the service writes.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.service.AppUpdateService;
import com.galronia.qjwm.service.UpdateService;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.more.About;
import com.galronia.qjwm.view.activity.more.MoreBindWB;
import com.galronia.qjwm.view.activity.more.MoreFeedBack;
import com.galronia.qjwm.view.activity.more.MoreSet;
import com.galronia.qjwm.view.activity.search.DownPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * JUnit builds a fresh instance for each test, so each test gets its own Host and server.
	 */
	final Host host = new Host();
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void feedbackIsSentAndCleared() {
		MainActivityGroup group = host.login("alice");
		MoreSet set = (MoreSet) Social.fromMenu(host, group, R.id.setting);
		set.findViewById(R.id.linearlayout8).performClick();
		MoreFeedBack feedback = (MoreFeedBack) host.follow();
		// Submitting before any text is typed is refused with a toast.
		host.click(R.id.more_submit, Button.class);
		assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
		EditText content = (EditText) feedback.findViewById(R.id.suggestion);
		content.setText("上传很快");
		// The size field follows the text, reading 252 once these four characters are set.
		assertEquals("252", Social.text(feedback.getWindow().getDecorView(), R.id.size));
		host.click(R.id.more_submit, Button.class);
		assertEquals("您的反馈我们已收到，感谢您一如既往的支持！", ShadowToast.getTextOfLatestToast());
		// A sent feedback empties the box, and the server keeps the text under content.
		assertEquals("", content.getText().toString());
		assertEquals("上传很快", host.server.social.feedback.get(0).optString("content"));
	}

	@Test
	public void aboutOpensAndTheUpdateCheckShowsTheServersAnswer() {
		MainActivityGroup group = host.login("alice");
		About about = (About) Social.fromMenu(host, group, R.id.about);
		about.findViewById(R.id.btn_left).performClick();
		assertTrue(about.isFinishing());

		// About was reached from the group, so the current screen is set back to the group before
		// its menu is used again.
		host.current = group;
		MoreSet set = (MoreSet) Social.fromMenu(host, group, R.id.setting);
		set.findViewById(R.id.linearlayout7).performClick();
		host.settle();
		// With no version offered, the check answers in a dialog that this is the latest; its OK
		// closes it before the next check.
		assertEquals("已是最新版本", Social.text(Host.dialog().getWindow().getDecorView(), R.id.content));
		Host.dialog().findViewById(R.id.btn_ok).performClick();

		// Offering version 44 makes the next check show an update dialog with this text.
		host.server.account.offerVersion(44, "2.0", "修复了上传", "apk".getBytes());
		set.findViewById(R.id.linearlayout7).performClick();
		host.settle();
		Dialog update = Host.dialog();
		assertEquals("修复了上传", Social.text(update.getWindow().getDecorView(), R.id.whats_new));
		update.findViewById(R.id.certain).performClick();
		// Other services can be queued alongside, so the loop skips ahead to the update service's
		// intent.
		Intent started = shadowOf(app).getNextStartedService();
		while (!started.getComponent().getClassName().equals(AppUpdateService.class.getName())) {
			started = shadowOf(app).getNextStartedService();
		}
		// The download url is built from the server's base url.
		assertEquals(host.server.baseUrl() + "/apk/latest.apk", started.getStringExtra("downurl"));
	}

	@Test
	public void whatNothingStartsRunsWhenStartedByAnIntent() throws Exception {
		host.server.social.addApp("7", "app seven".getBytes());
		app.startService(new Intent(app, UpdateService.class).putExtra("titleId", R.string.app_name)
				.putExtra("appname", "七号应用").putExtra("appid", "7"));
		// Runs the queued service, then polls until the file reaches the nine bytes of app seven.
		host.runStartedServices();
		File apk = new File(Environment.getExternalStorageDirectory(), "app/download/" + app.getString(R.string.app_name) + ".apk");
		host.waitFor("the app to download", () -> apk.length() == 9);
		assertArrayEquals("app seven".getBytes(), Files.readAllBytes(apk.toPath()));

		MoreBindWB wb = host.start(new Intent(app, MoreBindWB.class));
		wb.findViewById(R.id.xinlang).performClick();
		DownPage down = host.start(new Intent(app, DownPage.class));
		assertEquals("http://www.baidu.com", shadowOf((WebView) down.findViewById(R.id.webdown)).getLastLoadedUrl());
	}
}
