/*
 * Lets the user pick an upload category from six icons and hands a numeric type code to an
 * UploadFilterListener before closing. initView binds all six icons to onClick and allows an
 * outside tap to cancel, which closes the dialog without any callback.
 */
package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galronia.qjwm.R;

public class UploadFilterDialog extends Dialog implements
		android.view.View.OnClickListener {

	private ImageView imageView;
	private ImageView docView;
	private ImageView musicView;
	private ImageView videoView;
	private ImageView otherView;
	private ImageView takePhotoView;
	private UploadFilterListener listener;
	
	public interface UploadFilterListener
	{
		public void onUploadTypeSelected(int type);
	}
	
	public UploadFilterDialog(Context context) {
		super(context, R.style.dialogFilterSodino);
		this.setContentView(R.layout.widget_upload_filter);
		initView();
	}

	private void initView() {
		imageView = (ImageView) this.findViewById(R.id.upload_image);
		docView = (ImageView) this.findViewById(R.id.upload_doc);
		musicView = (ImageView) this.findViewById(R.id.upload_music);
		videoView = (ImageView) this.findViewById(R.id.upload_video);
		otherView = (ImageView) this.findViewById(R.id.upload_other);
		takePhotoView = (ImageView) this.findViewById(R.id.upload_take_photo);
		imageView.setOnClickListener(this);
		docView.setOnClickListener(this);
		musicView.setOnClickListener(this);
		videoView.setOnClickListener(this);
		otherView.setOnClickListener(this);
		takePhotoView.setOnClickListener(this);
		
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View view) {
		// Any id outside the six falls back to 4, the same code the other icon sends; a tap on the
		// music icon, for instance, sends 2.
		if (null != listener) {
			// 0 图片, 1 文档, 2 音乐, 3 视频, 4 其他, 5 拍照
			switch (view.getId()) {
			case R.id.upload_image:
				listener.onUploadTypeSelected(0);
				break;
			case R.id.upload_doc:
				listener.onUploadTypeSelected(1);
				break;
			case R.id.upload_music:
				listener.onUploadTypeSelected(2);
				break;
			case R.id.upload_video:
				listener.onUploadTypeSelected(3);
				break;
			case R.id.upload_other:
				listener.onUploadTypeSelected(4);
				break;
			case R.id.upload_take_photo:
				listener.onUploadTypeSelected(5);
				break;
			default:
				listener.onUploadTypeSelected(4);
			}
		}
		// The dialog closes after each tap even when no listener was set, so that choice reaches
		// no one.
		this.dismiss();
	}

	/**
	 * The listener can be replaced or set to null at any time; onClick reads the current one on
	 * each tap.
	 */
	public void setUploadListener(UploadFilterListener listener) {
		this.listener = listener;
	}
	
}
