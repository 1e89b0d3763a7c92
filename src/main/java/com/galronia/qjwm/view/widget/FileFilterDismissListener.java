/*
 * Click listener that only dismisses the FileFilterDialog it was built with; that dialog attaches
 * it to its container.
 */
package com.galronia.qjwm.view.widget;

import android.view.View;

class FileFilterDismissListener implements View.OnClickListener {
	final FileFilterDialog dialog;

	FileFilterDismissListener(FileFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
