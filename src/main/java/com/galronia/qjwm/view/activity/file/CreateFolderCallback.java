/*
 * Handles the folder-name dialog: OK asks the server to create a folder under the current folder,
 * and Cancel just closes the dialog.
 */
package com.galronia.qjwm.view.activity.file;

import com.galronia.qjwm.view.widget.FolderNameDialog;

class CreateFolderCallback implements FolderNameDialog.FolderDialogListener {

	@Override
	public void onCertain() {
		// The last entry of folderIds is taken as the parent folder id for the new folder.
		list.requestHelper.addFolder((String) list.folderIds.get(list.folderIds.size()-1), list.createFolderDialog.getFolderName()) ;
	}

	@Override
	public void onCancel() {
		list.createFolderDialog.cancel() ;		
	}

	final FileList list ;
	
	CreateFolderCallback(FileList list)
	{
		this.list = list ;
	}
}
