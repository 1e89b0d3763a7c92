/*
 * Downloads an app's APK to external storage on a background thread and shows progress in
 * notification 0. onStartCommand reads the app id, name and title resource from the intent, builds
 * the target file and a notification that opens AppInfo, then starts DownloadRunnable. That
 * runnable creates the folder and file and calls downloadFile. It then reports to updateHandler
 * with what 0 for a non-empty download, or 1 for any exception.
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
import android.util.Log;

import com.galronia.qjwm.R;
import com.galronia.qjwm.view.activity.app.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service{

    private String appId =null;
    private int titleResId = 0;
    private File downloadDir = null;
    /**
     * apkFile, appName, notificationManager, notification and pendingIntent are package-visible
     * and are set in onStartCommand before the download thread starts.
     */
    File apkFile = null;
    String appName;
    // 声明一个通知
    NotificationManager notificationManager = null;
    Notification notification = null;
    // 点击通知时打开的Intent
    Intent intent = null;
    PendingIntent pendingIntent = null;

    // 下载APK的线程任务
    class DownloadRunnable implements Runnable {
        /**
         * Obtained when the runnable is constructed in onStartCommand, after updateHandler has
         * been set.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            message.what = 0;

            try {
                // If storage was never mounted, downloadDir is null here; the resulting exception
                // is caught below and reported as what 1.
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }

                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }

                long downloadSize = downloadFile(com.galronia.qjwm.util.FileUtil.apiUrl+"app/appdownload?id="+appId, apkFile);
                // A download of zero bytes sends no message at all.
                if (downloadSize > 0) {
                    updateHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = 1;
                updateHandler.sendMessage(message);
            }
        }
    }

    private Handler updateHandler = new UpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId) {
        // A restart after the process was killed brings no intent, so no download to resume.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The title resource's text names the file, so a title of Foo gives app/download/Foo.apk
        // under external storage.
        titleResId = intent.getIntExtra("titleId", 0);
        appName = intent.getStringExtra("appname");
        appId = intent.getStringExtra("appid");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadDir = new File(Environment.getExternalStorageDirectory(), "app/download/");
            apkFile = new File(downloadDir.getPath(), getResources().getString(titleResId) + ".apk");
        }

        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();

        // this.intent is the field; the parameter of the same name is left untouched.
        this.intent = new Intent(this,AppInfo.class);

        pendingIntent = PendingIntent.getActivity(this, 0, this.intent, 0);
        notification.icon = R.drawable.redownload;
        notification.tickerText = "开始下载";
        notification.setLatestEventInfo(this, appName, "0%", pendingIntent);
        notificationManager.notify(0, notification);

        // The download runs on its own thread, so onStartCommand returns at once.
        new Thread(new DownloadRunnable()).start();

        return super.onStartCommand(intent, flags, startId);
    }

    // 文件下载的方法
    public long downloadFile(String url, File file) throws Exception {
        long totalread = 0;
        InputStream inStream = null;
        FileOutputStream fStream = null;
        HttpURLConnection urlConn = null;

        try{
            URL downloadUrl = new URL(url);
            urlConn = (HttpURLConnection)downloadUrl.openConnection();
            urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
            // Connect timeout is 10 s and read timeout 20 s; a timeout reaches the caller as an
            // exception.
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(20 * 1000);

            int contentLength = urlConn.getContentLength();
            Log.e("UpdateService", contentLength + "");
            // Only 404 becomes an exception here; other status codes go on to getInputStream.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }

            inStream = urlConn.getInputStream();
            fStream = new FileOutputStream(file, false);

            byte[] buffer = new byte[4096];
            int readsize = 0;
            int count = 0;

            while ((readsize = inStream.read(buffer)) > 0) {
                fStream.write(buffer, 0, readsize);
                totalread += readsize;
                // 每增加10%更新一次通知
                if (count == 0 || (int)(totalread * 100 / contentLength) - 10 > count) {
                    count += 10;
                    notification.setLatestEventInfo(this, "正在下载..........", (int)(totalread * 100 / contentLength) + "%", pendingIntent);
                    notificationManager.notify(0, notification);
                }
            }
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }

            if (inStream != null) {
                inStream.close();
            }

            if (fStream != null) {
                fStream.close();
            }
        }
        return totalread;
    }
}
