/*
 * Downloads an APK in the background while showing its progress in a status-bar notification.
 * onStartCommand reads the title resource id, display name and URL from the starting intent,
 * builds the target file under the external storage download folder, posts notification 0 and
 * starts an ApkDownloadTask thread. That thread calls downloadFile, which streams the response
 * into the file and keeps refreshing the same notification. It then reports to handler as message
 * what 0 when bytes were received, or what 1 on an exception.
 */
package com.galronia.qjwm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.activity.more.MoreSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdateService extends Service {

	/**
	 * String resource id whose text becomes the saved file name; a title of "Foo" gives Foo.apk.
	 */
	private int titleId = 0;

	private File downloadDir = null;
	private String downloadUrl;

	File apkFile = null;
	String appName;

	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent intent = null;
	PendingIntent pendingIntent = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the process was killed brings no intent, so no download to resume.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		titleId = intent.getIntExtra("titleId", 0);
		appName = intent.getStringExtra("appname");
		downloadUrl = intent.getStringExtra("downurl");

		// 判断SD卡是否存在，并且是否具有读写权限
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			downloadDir = new File(Environment.getExternalStorageDirectory(), "app/download/");
			// titleId must name an existing string resource, or getString throws here.
			apkFile = new File(downloadDir.getPath(), getResources().getString(titleId) + ".apk");

		}

		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		this.intent = new Intent(this, MoreSet.class);
		// Tapping the notification opens MoreSet.
		pendingIntent = PendingIntent.getActivity(this, 0, this.intent, 0);

		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(this, appName, "0%", pendingIntent);
		// Id 0 is reused by downloadFile, so every progress update replaces this same
		// notification.
		notificationManager.notify(0, notification);

		new Thread(new ApkDownloadTask()).start();

		return super.onStartCommand(intent, flags, startId);
	}

	public long downloadFile(String url, File f) throws Exception {
		long total = 0;
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;

		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);

			// This is -1 when the server sends no length, and it is the divisor for every progress
			// figure below.
			int totalBytes = conn.getContentLength();

			int responseCode = conn.getResponseCode();
			// Only a 404 is treated as failure here; other status codes go on to getInputStream.
			if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
				throw new Exception("fail!");

			is = conn.getInputStream();
			// false truncates any earlier file instead of appending to it.
			fos = new FileOutputStream(f, false);
			byte[] buf = new byte[1024 * 4]; // 4Kb buffer
			int len = -1;
			int percentage = 0;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
				total += len;

				// The first chunk always posts and moves percentage to 10. After that a post
				// happens only once the real figure exceeds percentage + 10, and percentage still
				// grows by just 10. With 1000 bytes total, 250 received gives 25; 25 - 10 = 15 >
				// 10, so it posts 25% and percentage becomes 20.
				if (percentage == 0 || (int) (total * 100 / totalBytes) - 10 > percentage) {
					percentage += 10;
					notification.setLatestEventInfo(this, "正在下载." + " 千军万马...", (int) (total * 100 / totalBytes) + "%", pendingIntent);
					notificationManager.notify(0, notification);
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		return total;
	};

	// 使用异步任务下载
	class ApkDownloadTask implements Runnable {
		/**
		 * The message is obtained when the task is built, so handler must already be set. It is,
		 * because field initializers run when the service is constructed.
		 */
		Message message = handler.obtainMessage();

		@Override
		public void run() {

			message.what = 0;
			try {
				if (!downloadDir.exists())
					downloadDir.mkdirs();
				if (!apkFile.exists()) {
					apkFile.createNewFile();
				}

				// 下载函数
				long downloadSize = downloadFile(downloadUrl, apkFile);
				// A download of zero bytes sends no message at all.
				if (downloadSize > 0) {
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure is reported as what 1. That includes a null downloadDir when storage
				// was not mounted.
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	private Handler handler = new AppUpdateHandler(this);
}
