package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.view.widget.LoadingDialog;

/**
 * isUpload 0 removes from the upload queue, any other value from the download queue. The index is
 * the one captured when the dialog opened.
 */
class RemoveItemListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		if(isUpload==0)
		{
			UploadService.uploadList.remove(position) ;
			// Redraws at once instead of waiting up to 500 ms for the next tick.
			fileTransferList.uploadAdapter.notifyDataSetChanged() ;
		}
		else
		{
			DownloadService.downloadList.remove(position) ;
			fileTransferList.downloadAdapter.notifyDataSetChanged() ;
		}
		dialog.dismiss();
	}
	
	final FileTransferList fileTransferList ;
	private final int isUpload ;
	private final int position ;
	private final LoadingDialog dialog ;
	
	RemoveItemListener(FileTransferList fileTransferList, int isUpload, int position, LoadingDialog dialog)
	{
		this.fileTransferList = fileTransferList ;
		this.isUpload = isUpload ;
		this.position = position ;
		this.dialog = dialog ;
	}
}
