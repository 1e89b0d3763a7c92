/*
 * Splits the remote file into threadCount byte ranges and starts one FileDownloader per range, all
 * writing into the same file. It then polls them once a second, adds their counts into
 * owner.downloadedBytes and sends message 0 to progressHandler. Loss of connectivity interrupts
 * every part and posts restore, as does an exception or a final total that differs from the
 * content length.
 */
package com.EVTALIA.score;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {
	private int threadCount = 1;
	String url;
	String filePath;
    final ApkDownloadView owner;
	private int chunkSize;
	private int remainder;
	/** Gives the row back its download button (on the UI thread) after a failed download. */
	private final Runnable restore = new Runnable() {
		public void run() {
			owner.buttonColumn.setClickable(true);
			try {
				owner.downloadIcon.setImageBitmap(BitmapFactory
						.decodeStream(owner.context.getResources()
								.getAssets().open("xiazai1.png")));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	public DownloadThread(ApkDownloadView apkDownloadView,String url, int threadCount, String filePath) {
		this.owner = apkDownloadView;
		this.url = url;
		this.threadCount = threadCount;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		FileDownloader[] downloaders = new FileDownloader[threadCount];
		try {
			URL apkUrl = new URL(url);
			URLConnection conn = apkUrl.openConnection();
			owner.totalBytes = conn.getContentLength();
			// Example: 1003 bytes over 4 threads gives chunk 250 and remainder 3, so ranges 0-249,
			// 250-499, 500-749 and 750-1002; a thread count of 0 throws ArithmeticException, which
			// the catch turns into restore.
			chunkSize = owner.totalBytes / threadCount;
			remainder = owner.totalBytes % threadCount;
			File file = new File(filePath);
			for (int i = 0; i < threadCount; i++) {
				// The last part also takes the bytes left over by the division.
				FileDownloader downloader = new FileDownloader(apkUrl, file,
						i * chunkSize, (i + 1) * chunkSize - 1 + (i == threadCount - 1 ? remainder : 0));
				downloader.setName("Thread" + i);
				downloader.start();
				downloaders[i] = downloader;
			}
			boolean finished = false;
			while (!finished) {
				// Reset on each pass so the sum shows the parts' current totals rather than piling
				// up over passes.
				owner.downloadedBytes = 0;
				finished = true;
				for (int i = 0; i < downloaders.length; i++) {
					owner.downloadedBytes += downloaders[i].getDownloaded();
					if (!downloaders[i].isFinished()) {
						finished = false;
					}
				}
				ConnectivityManager cm = (ConnectivityManager) owner.context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// No active network counts as offline, which ends the download at once instead of
				// waiting for the parts.
				if (cm.getActiveNetworkInfo() != null) {
					owner.progressHandler.sendEmptyMessage(0);
				} else {
					// Posted rather than run here so the view changes happen on the handler's
					// Looper thread.
					owner.progressHandler.post(restore);
					for (int i = 0; i < downloaders.length; i++) {
						downloaders[i].interrupt();
					}
					return;
				}
				Thread.sleep(1000);
			}
			// Reached once every part reports finished; any byte total that differs from the
			// content length gives the button back.
			if (owner.downloadedBytes != owner.totalBytes) {
				owner.progressHandler.post(restore);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.progressHandler.post(restore);
		}
	}
}
