/*
 * Routes the update dialog's buttons: confirm starts the download service with the URL that
 * UpdateHelper stored earlier, and cancel closes the dialog.
 */
package com.galronia.qjwm.util;

import android.content.Context;

import com.galronia.qjwm.view.widget.UpdateInfoDialog;

class UpdateDialogListener implements
		com.galronia.qjwm.view.widget.UpdateInfoDialog.UpdateInfoListener {
	private final Context context;
	private final UpdateInfoDialog dialog;

	UpdateDialogListener(Context context, UpdateInfoDialog dlg) {
		this.context = context;
		dialog = dlg;
	}

	@Override
	public void onConfirm() {
			UpdateHelper.startUpdateService(context);
	}

	@Override
	public void onCancel() {
		dialog.cancel();
	}

}
