/*
 * Checks the prompt a new camera picture raises. A picture registered in the media store is
 * announced by a NEW_PICTURE broadcast carrying its content Uri. With the paizhao switch on, a
 * dialog offers the upload, and OK starts the main screen with the picture's path; the main screen
 * then opens the folder chooser.
 */
package com.galronia.qjwm.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.widget.Button;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.explorer.DiskFileExplorer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	Host host = new Host();
	Application app = RuntimeEnvironment.getApplication();

	/** The camera app's broadcast for a new picture: its media store Uri. */
	void shoot(File picture) {
		// The broadcast carries the picture's media store row, so its _id is looked up by file
		// path.
		Cursor c = app.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=?",
				new String[] { picture.getAbsolutePath() }, null);
		c.moveToFirst();
		Intent intent = new Intent("android.hardware.action.NEW_PICTURE")
				.setDataAndType(ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)), "image/jpeg");
		c.close();
		SyncSteps.broadcast(host, intent);
	}

	void press(int button) {
		Host.find(Host.dialog().getWindow().getDecorView(), button, Button.class).performClick();
		// Settles so the press's effects, such as the next started screen, are in place before the
		// asserts.
		host.settle();
	}

	@Test
	public void newPictureOffersUploadUnlessTurnedOff() {
		File picture = SyncSteps.addMedia(Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/shot.jpg");
		SyncSteps.settings(host, "alice");
		// The first click turns the switch off, so the shot raises no dialog; the second click
		// turns it back on.
		host.click(R.id.paizhao_switch, Button.class);
		shoot(picture);
		assertNull(Host.dialog());
		host.click(R.id.paizhao_switch, Button.class);
		shoot(picture);
		press(R.id.btn_cancel);
		assertNull(Host.dialog());
		// Cancel closes the dialog without starting a screen.
		assertNull(shadowOf(app).peekNextStartedActivity());

		shoot(picture);
		press(R.id.btn_ok);
		assertNull(Host.dialog());
		// peek leaves the intent on the queue, so follow can still act on it.
		assertEquals(picture.getAbsolutePath(), shadowOf(app).peekNextStartedActivity().getStringExtra("picPath"));
		assertTrue(host.follow() instanceof MainActivityGroup);
		// The main screen opens the folder chooser for the upload of that picture.
		Intent upload = shadowOf(app).peekNextStartedActivity();
		assertEquals(DiskFileExplorer.class.getName(), upload.getComponent().getClassName());
		assertEquals("take_pic", upload.getStringExtra("type"));
	}
}
