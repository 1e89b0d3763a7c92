/*
 * Forwards a click to the FileListTitle's listener as onTitleClick(0), and does nothing while that
 * listener is null.
 */
package com.galronia.qjwm.view.widget;

import android.view.View;

class FileListTitleLeftClickListener implements View.OnClickListener {
	final FileListTitle title;

	FileListTitleLeftClickListener(FileListTitle title) {
		this.title = title;
	}
	@Override
	public void onClick(View v) {
		if (title.listener != null)
			title.listener.onTitleClick(0);
	}
}
