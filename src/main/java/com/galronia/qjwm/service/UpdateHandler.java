/*
 * Turns download-result messages into a status notification: what 0 makes the notification install
 * the downloaded APK when tapped, and what 1 reports failure. It reads and writes the service's
 * notification, pendingIntent, apkFile, appName and notificationManager, so those must be set
 * before a message arrives.
 */
package com.galronia.qjwm.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 成功下载
			// 下载完成后点击安装
			service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Uri uri = Uri.fromFile(service.apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			service.pendingIntent = PendingIntent.getActivity(service, 0,
					installIntent, 0);
			service.notification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
			// 设置Notification的标题内容
			service.notification.setLatestEventInfo(service, service.appName,
					"下载完成,点击安装。", service.pendingIntent);
			// 用NotificationManager的notify方法通知用户生成标题栏消息通知
			service.notificationManager.notify(0, service.notification);
			service.stopSelf();
			break;
		case 1:// 下载失败
			service.notification.setLatestEventInfo(service, service.appName,
					"下载失败，请重新下载", service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			break;
		default:
			break;
		}
		// Runs for every message, unknown codes included, so the service stops after any result;
		// both notify calls use id 0, so each replaces the other.
		service.stopSelf();
	}
}
