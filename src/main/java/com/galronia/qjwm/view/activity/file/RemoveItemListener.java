package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.service.DownloadService;
import com.galronia.qjwm.service.UploadService;
import com.galronia.qjwm.view.widget.LoadingDialog;

/**
 * queueType 0 removes from the upload queue, any other value from the download queue. The row is
 * the one at the index when the dialog opened, so rows the service adds or removes meanwhile do
 * not change which one goes.
 */
class RemoveItemListener implements View.OnClickListener
{
	@Override
	public void onClick(View v) 
	{
		if(queueType==0)
		{
			UploadService.uploadList.remove(item) ;
			// Redraws at once instead of waiting up to 500 ms for the next tick.
			fileTransferList.uploadAdapter.notifyDataSetChanged() ;
		}
		else
		{
			DownloadService.downloadList.remove(item) ;
			fileTransferList.downloadAdapter.notifyDataSetChanged() ;
		}
		dialog.dismiss();
	}
	
	final FileTransferList fileTransferList ;
	private final int queueType ;
	private final Object item ;
	private final LoadingDialog dialog ;
	
	RemoveItemListener(FileTransferList fileTransferList, int queueType, int position, LoadingDialog dialog)
	{
		this.fileTransferList = fileTransferList ;
		this.queueType = queueType ;
		this.item = queueType==0 ? UploadService.uploadList.get(position) : DownloadService.downloadList.get(position) ;
		this.dialog = dialog ;
	}
}
