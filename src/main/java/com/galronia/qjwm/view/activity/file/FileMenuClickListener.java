/*
 * Opens the upload-type dialog over the parent activity. The file list is passed as the dialog's
 * upload listener, so it receives the chosen type.
 */
package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.view.widget.UploadFilterDialog;

class FileMenuClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		UploadFilterDialog dialog = new UploadFilterDialog(list.getParent()) ;
		dialog.setUploadListener(list) ;
		dialog.show() ;
	}

	final FileList list ;
	
	FileMenuClickListener(FileList list)
	{
		this.list = list ;
	}
}
