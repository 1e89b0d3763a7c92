/*
 * Pull-to-refresh handler that asks the file list to reload its current list.
 */
package com.galronia.qjwm.view.activity.file;

import com.galronia.qjwm.view.widget.RTPullListView;

class PullRefreshListener implements RTPullListView.OnRefreshListener {

	@Override
	public void onRefresh() {
		list.reloadCurrentList() ;
	}

	final FileList list ;
	PullRefreshListener(FileList list)
	{
		this.list = list ;
	}
}
