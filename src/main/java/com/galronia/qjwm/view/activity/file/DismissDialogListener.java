/*
 * Cancel handler for the transfer screen's confirm dialogs. It only dismisses the dialog, so the
 * row captured by the OK listener stays in its queue.
 */
package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

class DismissDialogListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
	final FileTransferList fileTransferList ;
	private final LoadingDialog dialog ;
	
	DismissDialogListener(FileTransferList fileTransferList, LoadingDialog dialog)
	{
		this.fileTransferList = fileTransferList ;
		this.dialog = dialog ;
	}
}
