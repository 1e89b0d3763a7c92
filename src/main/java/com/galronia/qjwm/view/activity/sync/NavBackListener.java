/*
 * Calls finish() on the held PictureBackup whenever the title's back callback fires; the mode
 * argument is ignored.
 */
package com.galronia.qjwm.view.activity.sync;

import com.galronia.qjwm.view.widget.NavTitle;

class NavBackListener implements NavTitle.OnNavBackClickListener {
	final PictureBackup backup;

	NavBackListener(PictureBackup backup) {
		this.backup = backup;
	}

	@Override
	public void onNavBack(int mode) {
		backup.finish();
	}
}
