package com.galronia.qjwm.sync;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, whose shot comes back as a 40x20 JPEG frame (ShadowCamera's is empty). It
 * remembers the surface it was previewing on when the shot was taken.
 */
@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {
	static SurfaceHolder previewOnShot;
	@RealObject
	Camera camera;

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		previewOnShot = isPreviewing() ? getPreviewDisplay() : null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		jpeg.onPictureTaken(out.toByteArray(), camera);
	}
}
