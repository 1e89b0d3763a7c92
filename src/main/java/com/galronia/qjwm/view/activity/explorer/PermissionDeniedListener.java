/*
 * Handles the button of the alert FileExplorer shows for unreadable entries; the click adds
 * nothing beyond the dialog's own dismissal.
 */
package com.galronia.qjwm.view.activity.explorer;

import android.content.DialogInterface;

class PermissionDeniedListener implements android.content.DialogInterface.OnClickListener {
	final FileExplorer explorer;
	PermissionDeniedListener(FileExplorer fileExplorer){
		explorer =fileExplorer;
	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
		   // do nothing
		}
}
