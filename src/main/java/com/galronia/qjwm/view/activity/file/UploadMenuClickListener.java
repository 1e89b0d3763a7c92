/*
 * Opens the upload-type dialog from the upload page. The transfer screen receives the choice in
 * onUploadTypeSelected and opens the matching picker.
 */
package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.view.widget.UploadFilterDialog;

class UploadMenuClickListener implements View.OnClickListener {
	
	UploadMenuClickListener(FileTransferList fileTransferList) {
		this.fileTransferList = fileTransferList;
	}

	@Override
	public void onClick(View v) {
		UploadFilterDialog dialog = new UploadFilterDialog(fileTransferList) ;
		dialog.setUploadListener(fileTransferList) ;
		dialog.show() ;
	}

	final FileTransferList fileTransferList ;
}
