/*
 * Decodes a captured camera frame at reduced size and rotates it a quarter turn. It stores the
 * result in the static CamApp.lastBitmap, then returns RESULT_OK to the caller and closes the
 * camera screen.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

//定义图片回调函数
class CamPictureCallback implements Camera.PictureCallback{
    final CamApp app;

    CamPictureCallback(CamApp app) {
        this.app = app;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		factoryOptions.inJustDecodeBounds = false;
		// A sample size of 4 keeps every fourth pixel in each direction, e.g. a 3264x2448 capture
		// decodes to 816x612, one sixteenth of the pixels.
		factoryOptions.inSampleSize = 4;
		CamApp.lastBitmap = CamApp.decodeBitmap(data, factoryOptions);
		CamApp.lastBitmap = CamApp.rotateBitmap(CamApp.lastBitmap, 90);
		// The result intent carries no extras; the caller has to read the picture from
		// CamApp.lastBitmap.
		app.intent = new Intent();
		app.setResult(Activity.RESULT_OK, app.intent);
		app.finish();
    }
}
