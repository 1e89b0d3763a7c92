/*
 * Forwards the tapped item's index, together with the file map saved by the latest showSortDialog
 * call, to the SortDialog listener if one is set.
 */
package com.galronia.qjwm.view.widget;

import android.content.DialogInterface;

class SortDialogItemClickListener implements DialogInterface.OnClickListener {
	final SortDialog dialog;

	SortDialogItemClickListener(SortDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.dialog.listener != null)
			this.dialog.listener.onSortSelected(which, this.dialog.fileInfo);
	}
}
