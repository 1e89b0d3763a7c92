/*
 * Back-button handler for the transfer screen's title bar. Any nav position closes the screen
 * through its finish(), which plays the zoom transition.
 */
package com.galronia.qjwm.view.activity.file;

import com.galronia.qjwm.view.widget.NavTitle;

class NavBackListener implements NavTitle.OnNavBackClickListener
{
	@Override
	public void onNavBack(int pos)
	{
		fileTransferList.finish() ;
	}
	
	final FileTransferList fileTransferList ;
	
	NavBackListener(FileTransferList fileTransferList)
	{
		this.fileTransferList = fileTransferList ;
	}    	
};
