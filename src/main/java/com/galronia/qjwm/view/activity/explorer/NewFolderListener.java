/*
 * Handles the new-folder dialog for DiskFileExplorer: confirming asks FileRequest to create the
 * typed name inside the folder on top of folderStack, and cancelling closes the dialog.
 */
package com.galronia.qjwm.view.activity.explorer;

import com.galronia.qjwm.view.widget.FolderNameDialog.FolderDialogListener;

class NewFolderListener implements FolderDialogListener {
	final DiskFileExplorer  activity;
	NewFolderListener (DiskFileExplorer activity){
		this.activity = activity;
	}
	@Override
	public void onCertain() {
		activity.api.addFolder(activity.folderStack.get(-1 + activity.folderStack.size()).get("fid"), activity.dialog.getFolderName());
	}

	@Override
	public void onCancel() {
		activity.dialog.cancel();
	}
}
