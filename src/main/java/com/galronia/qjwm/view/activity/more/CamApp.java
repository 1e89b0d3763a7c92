/*
 * Runs a full-screen camera preview whose lifecycle is driven by the surface callbacks:
 * surfaceCreated opens the camera, surfaceChanged stops any running preview and starts it again
 * rotated 90 degrees, and surfaceDestroyed stops and releases it. The camera field stays null
 * until surfaceCreated runs, so the button's takePicture call depends on that order. Captured
 * images go to a CamPictureCallback built with this activity, and two static helpers decode image
 * bytes and rotate a bitmap.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.widget.NavTitle;

import java.io.IOException;

public class CamApp extends Activity implements Callback,OnClickListener{
	SurfaceView surfaceView;
	Intent intent;
	SurfaceHolder holder;
	Button button;
	boolean previewing = false;
	Camera camera;
	/**
	 * Public and static, so it outlives any one instance; onClick recycles it whenever it is not
	 * null.
	 */
	public static Bitmap lastBitmap;
	private NavTitle navTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.camapp);
		surfaceView = (SurfaceView) this.findViewById(R.id.surface_camera);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.navTitle=(NavTitle)this.findViewById(R.id.navTitle1);
		this.navTitle.setOnNavBackClickListener(new CamNavBackListener(CamApp.this));
		button = (Button) this.findViewById(R.id.button1);
		button.setOnClickListener(this);
	}
	// The preview is rotated by 90 degrees, so the surface's dimensions are swapped.
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (previewing) {
			camera.stopPreview();
		}
		Camera.Parameters parameters = camera.getParameters();
		camera.setDisplayOrientation(90);
		parameters.setPreviewSize(height, width);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		previewing = true;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		previewing = false;
		camera.release();
	}
	PictureCallback pictureCallback = new CamPictureCallback(this);
	@Override
	public void onClick(View v) {
		// Only the capture button takes a picture; any other view routed here restarts the preview
		// and recycles lastBitmap when one exists.
		if(v==button){
			camera.takePicture(null, null, pictureCallback);
		}else{
			if(CamApp.lastBitmap!=null){
				camera.startPreview();
				CamApp.lastBitmap.recycle();
			}
		}
	}
	
	/**
	 * Returns null for null data; with null options it decodes with defaults, otherwise the given
	 * options are passed to BitmapFactory.
	 */
	public static Bitmap decodeBitmap(byte[] data,Options opt) { 
		Bitmap bm = null;
		if(data!=null){
			if(opt!=null){
				bm = BitmapFactory.decodeByteArray(data, 0, data.length,opt); 
			}else{
				bm = BitmapFactory.decodeByteArray(data, 0, data.length); 
			}
		}
		return bm; 
	} 
	
	/**
	 * Rotates around the bitmap's center with filtering. When a new bitmap is made, the input is
	 * recycled and the new one returned, so callers must drop their reference to the input; for
	 * rotation 0, a null bitmap or an OutOfMemoryError the input comes back unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap,int rotation){ 
		if(rotation!=0&&bitmap!=null){
			Bitmap bm = null; 
			Matrix matrix = new Matrix(); 
			matrix.setRotate(rotation,bitmap.getWidth()/2F,bitmap.getHeight()/2F); 
			try { 
				bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
				if(bitmap!=bm){
					bitmap.recycle(); 
					bitmap = bm; 
				} 
			} catch (OutOfMemoryError e) { 
				
			} 
		}
		return bitmap; 
	} 
}
