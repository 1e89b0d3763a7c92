package com.galronia.qjwm.view.activity.common;

import com.galronia.qjwm.view.widget.NavTitle;

/**
 * Either title button closes the picture folder grid.
 */
class FolderNavListener implements NavTitle.OnNavBackClickListener {
	final UploadPictureFolder folder;

	FolderNavListener(UploadPictureFolder folder) {
		this.folder = folder;
	}

	@Override
	public void onNavBack(int mode) {
		folder.finish();
	}
}
