/*
 * Click handler that only dismisses the dialog it was built with. The file list and its selection
 * are left as they are.
 */
package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

class CloseDialogListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	final FileList list ;
	private final LoadingDialog dialog ;
	
	CloseDialogListener(FileList list, LoadingDialog dialog)
	{
		this.list = list ;
		this.dialog = dialog ;
	}
}
