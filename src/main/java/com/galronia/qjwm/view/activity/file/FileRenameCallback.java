/*
 * Checks the new name typed in the rename dialog. If the name passes, it sends the rename request
 * and updates the list's title and path fields.
 */
package com.galronia.qjwm.view.activity.file;

import android.widget.Toast;

import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.widget.RenameDialog;

/**
 * 重命名回调类
 */
class FileRenameCallback implements RenameDialog.RenameListener {

	@Override
	public void onCertain() {
		
		// A name that FileUtil flags as illegal or special is rejected with a short toast. The
		// method then returns, so no request is sent and the dialog is not closed here.
		if(
				FileUtil.hasIllegalChars(list.renameDialog.getInputText())
				) {
			FileUtil.showToast(list, "文件名不能包含/\\\\<>*?|\"等字符", Toast.LENGTH_SHORT);
			return;
		}
		if(FileUtil.hasSpecialChars(list.renameDialog.getInputText())) {
			FileUtil.showToast(list, "文件名不能包包含日文", Toast.LENGTH_SHORT);
			return;
		}
		// selectedItemType is turned into a String by concatenation, and the dialog's folder name
		// is passed as the last argument.
		list.requestHelper.renameFile(list.selectedId, list.renameDialog.getInputText(), list.selectedItemType+"", list.renameDialog.getFolderName()) ;
		list.currentTitle = list.selectedName ;
		// currentPath joins the new name to the old extension with a dot. For example, input
		// "report" with type "pdf" gives "report.pdf".
		list.currentPath = list.renameDialog.getInputText() + "." + list.selectedFileType;
	}

	@Override
	public void onCancel() {
		list.renameDialog.cancel() ;
	}
	
	final FileList list ;
	
	FileRenameCallback(FileList list)
	{
		this.list = list ;
	}

}
