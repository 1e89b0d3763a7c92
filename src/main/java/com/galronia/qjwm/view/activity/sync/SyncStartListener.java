/*
 * Ends the selection screen from a title-bar callback: it saves the current selection, starts
 * SyncMeidaService with extra "from" set to 0, then finishes the selector; the mode argument is
 * ignored.
 */
package com.galronia.qjwm.view.activity.sync;

import android.content.Intent;

import com.galronia.qjwm.service.SyncMeidaService;
import com.galronia.qjwm.view.widget.NavTitle;

class SyncStartListener implements NavTitle.OnNavBackClickListener {
	final PictureBackupSelector selector;

	SyncStartListener(PictureBackupSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onNavBack(int mode) {
		selector.saveSelection();
		/**
		 * 启动媒体备份
		 */
		Intent intent = new Intent(selector, SyncMeidaService.class);
		intent.putExtra("from", 0);
		selector.startService(intent);
		selector.finish();
	}
}
