/*
 * Robolectric shadow of Camera whose takePicture answers at once through the jpeg callback only;
 * the shutter and raw callbacks are never called.
 */
package com.galronia.qjwm.social;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The device's camera for the avatar test: a picture it takes is a real 200x120 JPEG. */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(30, 120, 200));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// The callback gets the compressed bytes of a single-colour image, with null for its
		// camera.
		jpeg.onPictureTaken(out.toByteArray(), null);
	}
}
