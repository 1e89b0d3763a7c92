/*
 * Unless the current user's take-picture setting is "2", resolves the intent's content URI to a
 * file path, stores it in the static lastPicPath and shows a confirm/cancel dialog.
 * UploadConfirmListener later reads that path and calls one of the three start methods here. Each
 * start method launches a fixed activity in a new task with the path as the "picPath" extra.
 */
package com.galronia.qjwm.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.widget.LoadingDialog;

public class CamBroadcastReciver extends BroadcastReceiver {
	/**
	 * Static so the confirm listener can read it after onReceive returns. It starts empty, and an
	 * intent without data leaves the path from an earlier broadcast in place.
	 */
	static String lastPicPath = "";

	@Override
	public void onReceive(Context context, Intent intent) {

		String actionStr = intent.getAction();
		System.out.println("Action+++" + actionStr);

		UserSession.getInstance().setContext(context);
		// setContext runs before getUid, and the preference key is that uid appended to
		// "takePicConfig".
		String takePicKey = "takePicConfig" + UserSession.getInstance().getUid();

		// 2 不弹窗
		if (!AppPrefs.getInstance(context).getString(takePicKey).equals("2")) {

			if (intent.getData() != null) {
				ContentResolver resolver = context.getContentResolver();
				Uri uri = intent.getData();

				Cursor cursor = resolver.query(uri,
						null, null, null, null);
				// Only the first row's "_data" column is read. An empty result leaves lastPicPath
				// unchanged, and close runs in both cases.
				if (cursor.moveToFirst()) {
					lastPicPath = cursor.getString(cursor
							.getColumnIndex("_data"));
					System.out.println("----" + lastPicPath);
				}
				cursor.close();
			}

			final LoadingDialog loadingDialog = new LoadingDialog(context);
			loadingDialog.setContentText("是否上传到千军万马？");
			loadingDialog.setOkText("确定");
			loadingDialog.setCancelText("取消");
			// Both listeners are attached just after showPopup, and each one dismisses the dialog
			// when clicked.
			loadingDialog.showPopup();

			/** 确定 */
			loadingDialog.setOkListener(new UploadConfirmListener(this,context,loadingDialog));

			/** 取消 */
			loadingDialog.setCancelListener(new UploadCancelListener(this,loadingDialog));
		}

	}

	/**
	 * Chosen when neither LoginRegContainer nor MainActivityGroup has an instance. The parameter
	 * shadows the static field, so callers pass the path explicitly.
	 */
	final void startIndexActivity(Context context,String lastPicPath) {
		Intent localIntent = new Intent();
		ComponentName localComponentName = new ComponentName(
				"com.galronia.qjwm",
				"com.galronia.qjwm.view.activity.more.IndexActivity");
		localIntent.setComponent(localComponentName);
		localIntent.putExtra("picPath", lastPicPath);
		localIntent.setAction("android.intent.action.MAIN");
		// FLAG_ACTIVITY_NEW_TASK, needed because a receiver's context is not an Activity.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(localIntent);

	}

	/**
	 * Chosen when only LoginRegContainer.instance is set. Uses VIEW rather than MAIN.
	 */
	final void startLoginActivity(Context context,String lastPicPath) {
		Intent localIntent = new Intent();
		ComponentName localComponentName = new ComponentName(
				"com.galronia.qjwm",
				"com.galronia.qjwm.view.activity.account.LoginRegContainer");
		localIntent.setComponent(localComponentName);
		localIntent.putExtra("picPath", lastPicPath);
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(localIntent);
	}

	/**
	 * Chosen when only MainActivityGroup.instance is set.
	 */
	final void startMainActivity(Context context, String lastPicPath) {
		Intent localIntent = new Intent();
		ComponentName localComponentName = new ComponentName("com.galronia.qjwm",
				"com.galronia.qjwm.view.MainActivityGroup");
		localIntent.setComponent(localComponentName);
		localIntent.putExtra("picPath", lastPicPath);
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(localIntent);
	}
}
