/*
 * Closes a confirmation dialog without acting on it. It first refreshes the file list's selection
 * title so the title matches the current selection.
 */
package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

class CancelDialogListener implements View.OnClickListener {
	final FileList list ;
	private final LoadingDialog dialog ;
	
	CancelDialogListener(FileList list, LoadingDialog dialog){
		this.list = list ;
		this.dialog = dialog ;
	}
	
	@Override
	public void onClick(View v) {
		list.updateSelectionTitle();
		dialog.dismiss();
	}
}
