/*
 * On confirm, queues each given item for download, clears the list's selection and updates its
 * title. It then closes the dialog and opens the transfer screen.
 */
package com.galronia.qjwm.view.activity.file;

import android.content.Intent;
import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

import java.util.List;

class ConfirmDownloadListener implements View.OnClickListener {
	final FileList list ;
	private final List items ;
	private final LoadingDialog dialog ;
	
	ConfirmDownloadListener(FileList list, List items, LoadingDialog dialog){
		this.list = list ;
		this.items = items ;
		this.dialog = dialog ;
	}
	
	@Override
	public void onClick(View v) {

		for(int i=0; i<items.size(); i++){
			list.addToDownloadList(items.get(i));
		}
		list.clearSelection() ;
		list.updateSelectionTitle();
		
		dialog.dismiss();
        Intent intent = new Intent();
        // Type 1 makes FileTransferList open on its second page, the download queue. The parent
        // activity is used as the context for the intent.
        intent.putExtra("type", 1) ;
		intent.setClass(list.getParent(), FileTransferList.class) ;
		list.startActivity(intent) ;
	}
}
