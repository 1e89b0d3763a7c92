/*
 * Handles a tap on the row's button column. With storage mounted it swaps the download icon for
 * the status and progress views and starts the download; otherwise it shows a long toast.
 */
package com.EVTALIA.score;

import android.view.View;
import android.widget.Toast;

class DownloadClickListener implements android.view.View.OnClickListener {
	final ApkDownloadView owner;

	DownloadClickListener(ApkDownloadView apkDownloadView) {
		this.owner = apkDownloadView;
	}

	public void onClick(View v) {
		if (ApkDownloadView.isSdCardMounted() == true) { // 检测到sd卡
			owner.buttonColumn.setClickable(false);
			owner.downloadIcon.setClickable(false);
			owner.downloadIcon.setVisibility(View.GONE);
			owner.statusText.setVisibility(View.VISIBLE);
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.startDownload();
		} else {
			Toast.makeText(owner.context, "没有检测到内存卡", Toast.LENGTH_LONG)
					.show();
		}
	}

}
