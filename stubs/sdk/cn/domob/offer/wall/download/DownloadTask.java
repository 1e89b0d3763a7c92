// Stand-in for the Domob offer-wall SDK's apk download.
// Fetches the offer's apk (the action URL's "url", else the offer's) into the app's files, reports
// start/finish/failure on the main thread and opens the installer. A second download of an offer
// still running is reported as repeated.
package cn.domob.offer.wall.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.domob.offer.wall.data.OfferInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

public class DownloadTask {

	public interface Listener {
		void onDownloadFinished(OfferInfo info);

		void onDownloadFailed(OfferInfo info);

		void onDownloadPaused(OfferInfo info);

		void onDownloadStarted(OfferInfo info);

		void onDownloadResumed(OfferInfo info);

		void onDownloadCanceled(OfferInfo info);

		void onDownloadRepeated(OfferInfo info);
	}

	private static HashSet<String> running = new HashSet<String>();
	private Context context;
	private Uri uri;
	private OfferInfo info;
	private Listener listener;

	public DownloadTask(Context context, Uri uri, OfferInfo info, Listener listener) {
		this.context = context;
		this.uri = uri;
		this.info = info;
		this.listener = listener;
	}

	public void start(Context ctx) {
		final String url = uri.getQueryParameter("url") != null ? uri.getQueryParameter("url") : info.getUrl();
		final String key = info.getOfferId() != null ? info.getOfferId() : url;
		synchronized (running) {
			if (!running.add(key)) {
				listener.onDownloadRepeated(info);
				return;
			}
		}
		listener.onDownloadStarted(info);
		File dir = ctx.getExternalFilesDir(null) != null ? ctx.getExternalFilesDir(null) : ctx.getFilesDir();
		final File file = new File(dir, (info.getPackageName() != null ? info.getPackageName() : String.valueOf(key.hashCode())) + ".apk");
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final boolean ok = fetch(url, file);
				main.post(new Runnable() {
					@Override
					public void run() {
						synchronized (running) {
							running.remove(key);
						}
						if (ok) {
							listener.onDownloadFinished(info);
							install(file);
						} else {
							listener.onDownloadFailed(info);
						}
					}
				});
			}
		}.start();
	}

	private boolean fetch(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
