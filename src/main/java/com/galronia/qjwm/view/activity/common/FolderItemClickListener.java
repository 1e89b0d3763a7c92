/*
 * Reacts to a tap in the picture folder list. The tapped position indexes the folder activity's
 * folderList, so that list must be in the same order as the list shown on screen.
 */
package com.galronia.qjwm.view.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped picture folder in UploadPictureSelector, passing on the target disk folder
 * (folder_name, fid) and the origin (from).
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final UploadPictureFolder folder;
	private final String folderName;
	private final String fid;
	private final String from;

	FolderItemClickListener(UploadPictureFolder folder, String folderName, String fid, String from) {
		this.folder = folder;
		this.folderName = folderName;
		this.fid = fid;
		this.from = from;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The Folder is passed as an extra and read back in UploadPictureSelector with
		// getSerializableExtra. The receiver uses folder_name only to decide whether fid applies.
		intent.putExtra("folder", folder.folderList.get(position));
		intent.putExtra("folder_name", folderName);
		intent.putExtra("fid", fid);
		intent.putExtra("from", from);
		intent.setClass(folder, UploadPictureSelector.class);
		folder.startActivity(intent);
	}
}
