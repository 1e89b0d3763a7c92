/*
 * Turns the shared byte counters into a percent from 0 to 100. At 100 it arms CompleteHandler,
 * starts the package check, makes the row clickable again, shows the install button, opens the
 * installer and records the app name in AppSetStorage.
 */
package com.EVTALIA.score;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
	final ApkDownloadView owner;
	ProgressHandler(ApkDownloadView apkDownloadView) {
		this.owner = apkDownloadView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Example: 512000 of 1024000 bytes gives 50.0, so 50; intValue truncates, so 99.99% shows
		// 99, and 0/0 gives NaN, which becomes 0.
		int progress = Double.valueOf(
				owner.downloadedBytes * 1.0 
						/ owner.totalBytes * 100).intValue();
		if (progress == 100) {
			// Set before startFindTask so PackageCheckTask has a handler to message if it finds
			// the app on its first run.
			owner.finishHandler = new CompleteHandler(this);
			owner.startFindTask(owner.info.getAppName());
			owner.downloadIcon.setClickable(true);
			owner.buttonColumn.setClickable(true);
			owner.statusText.setText("下载完成");
			owner.progressBar.setVisibility(View.GONE);
			owner.installButton.setVisibility(View.VISIBLE);
			owner.installApk();
			System.out.println(""+ owner.info.getAppName());
			owner.appSetStorage.writeAppSet( owner.info.getAppName());
		} else {
			owner.statusText.setText("进度:" + progress + "%");
		}

		owner.progressBar.setProgress(progress);
	}
}
