/*
 * Follows an avatar change from the settings screen. The choice dialog's first item opens the
 * in-app camera, the camera's picture goes to the system crop action, and the cropped bitmap is
 * uploaded and shown with rounded corners. Robolectric neither creates camera surfaces nor runs
 * other apps, so the test fires the surface callbacks itself and hands each result back to the
 * settings screen. Reopening settings then checks that the avatar still shows rounded.
 */
package com.galronia.qjwm.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.more.CamApp;
import com.galronia.qjwm.view.activity.more.MoreSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The PictureCamera shadow is installed for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureCamera.class)
public class AvatarTest {

	@Test
	public void cameraPictureIsCroppedUploadedToTheAvatarHostAndShownRounded() throws Exception {
		Host host = new Host();
		// The device's storage card, where the app names /mnt/sdcard.
		FileUtil.sdcardPath = Environment.getExternalStorageDirectory() + "/";
		User alice = host.server.addUser("alice", "null");
		MainActivityGroup group = host.login("alice");
		MoreSet set = (MoreSet) Social.fromMenu(host, group, R.id.setting);
		set.findViewById(R.id.imageView1).performClick();
		((AlertDialog) Host.dialog()).getListView().performItemClick(null, 0, 0);
		CamApp cam = (CamApp) host.follow();
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) cam.findViewById(R.id.surface_camera)).getFakeSurfaceHolder();
		// Calls surfaceCreated on every registered callback and then reports a 640x480 surface, in
		// the order a device would.
		for (SurfaceHolder.Callback c : surface.getCallbacks()) {
			c.surfaceCreated(surface);
		}
		surface.emitSurfaceChanged(0, 640, 480);
		cam.findViewById(R.id.button1).performClick();
		// Returns the camera screen's result to settings, which then starts the crop.
		shadowOf(set).receiveResult(cam.getIntent(), shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());

		// The system's cropper: the square it cuts from the saved picture comes back inline.
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request's data URI points at the picture the camera saved.
		byte[] file = java.nio.file.Files.readAllBytes(new java.io.File(crop.getData().getPath()).toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(file, 0, file.length);
		// Cuts the top-left square whose side is the picture's width and scales it to 77x77, the
		// size assertRounded expects.
		Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(saved, 0, 0, saved.getWidth(), saved.getWidth()), 77, 77, true);
		shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		host.settle();
		assertEquals("更新头像成功", ShadowToast.getTextOfLatestToast());
		// The upload is stored under the user's uid plus "_big.jpg"; its width shows the 77-pixel
		// bitmap was sent at that size.
		byte[] uploaded = host.server.social.images.get(alice.uid + "_big.jpg");
		assertEquals(77, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
		assertRounded((ImageView) set.findViewById(R.id.imageView1));

		set.findViewById(R.id.btn_left).performClick();
		// Settings has finished, so the host is pointed back at the main group before the menu is
		// used again.
		host.current = group;
		assertRounded((ImageView) Social.fromMenu(host, group, R.id.setting).findViewById(R.id.imageView1));
	}

	/** A 77x77 avatar whose corner is cut away. */
	private static void assertRounded(ImageView avatar) {
		assertNotNull(avatar.getDrawable());
		Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		assertEquals(77, shown.getWidth());
		// The top 8 bits of an ARGB pixel are its alpha. A value of 0 at the corner means it was
		// cut away, and 255 at (38,38), the centre of a 77-pixel image, means opaque.
		assertEquals(0, shown.getPixel(0, 0) >>> 24);
		assertEquals(255, shown.getPixel(38, 38) >>> 24);
	}
}
