/*
 * Turns a download result in msg.what into notification updates for the owning service. It runs on
 * the thread that built the handler. Value 0 points the notification, and the screen, at the
 * package installer for the downloaded APK, and value 1 shows a failure text. Every message value,
 * including unknown ones, ends in a stop request.
 */
package com.galronia.qjwm.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galronia.qjwm.util.FileUtil;

class AppUpdateHandler extends Handler {
    final AppUpdateService owner;

    AppUpdateHandler(AppUpdateService service) {
        super();
        owner = service;
    }

    // 下载完毕后的Handler
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 下载完毕
            case 0: {
                // Auto-cancel makes a tap on the finished notification dismiss it.
                owner.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Uri uri = Uri.fromFile(owner.apkFile);

                // 安装APK
                Intent install = new Intent(Intent.ACTION_VIEW);
                // Starting an activity from a Service context needs a new task flag.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(uri, "application/vnd.android.package-archive");

                // Replacing the owner's shared pendingIntent makes a tap on the notification
                // launch the installer.
                owner.pendingIntent = PendingIntent.getActivity(owner, 0, install, 0);
                owner.notification.defaults = Notification.DEFAULT_SOUND;
                owner.notification.setLatestEventInfo(owner, owner.appName, "下载完成,点击安装", owner.pendingIntent);
                FileUtil.showToast(owner,"下载完成", Toast.LENGTH_SHORT);
                // Id 0 replaces any notification already posted under that id.
                owner.notificationManager.notify(0, owner.notification);

                owner.startActivity(install);
                owner.stopSelf();
                break;
            }
            // 下载失败
            case 1: {
                owner.notification.setLatestEventInfo(owner, owner.appName, "下载失败，请重新下载", owner.pendingIntent);
                owner.notificationManager.notify(0, owner.notification);
            }
        }
        // 停止掉当前的服务
        owner.stopSelf();
    }
}
