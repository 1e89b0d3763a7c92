/*
 * Click handler for a refresh button; it calls the same reloadCurrentList that pull-to-refresh
 * uses.
 */
package com.galronia.qjwm.view.activity.file;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		list.reloadCurrentList() ;
	}

	final FileList list ;
	
	RefreshClickListener(FileList list)
	{
		this.list = list ;
	}
}
