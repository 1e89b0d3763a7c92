/*
 * Runnable that PreviewDialog.downloadFile runs on its own thread, passing the URL, file name and
 * the dialog's ProgressHandler to downloadChecked.
 */
package com.galronia.qjwm.view.widget;

class DownloadTask implements Runnable {
	private final String fileName;
	private final String url;
	final PreviewDialog dialog;

	DownloadTask(PreviewDialog dialog, String fileUrl, String fileName) {
		this.dialog = dialog;
		this.url = fileUrl;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		dialog.downloader.downloadChecked(url, dialog.handler,
				0, fileName);
	}
}
