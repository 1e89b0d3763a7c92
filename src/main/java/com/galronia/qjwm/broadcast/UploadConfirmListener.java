/*
 * Handles Confirm on the upload dialog. Which of LoginRegContainer.instance and
 * MainActivityGroup.instance is non-null decides the activity launched through the receiver's
 * start methods. The static lastPicPath is passed along, and the dialog is then dismissed.
 */
package com.galronia.qjwm.broadcast;

import android.content.Context;
import android.view.View;

import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.view.widget.LoadingDialog;

class UploadConfirmListener implements View.OnClickListener {
	final CamBroadcastReciver receiver;

	private final Context context;

	private final LoadingDialog dialog;

	 UploadConfirmListener(CamBroadcastReciver receiver, Context context, LoadingDialog dialog) {
	this.receiver=receiver;
	this.context = context;
	this.dialog = dialog;
}
	@Override
	public void onClick(View view) {
		// When both instances are non-null no branch matches, so nothing launches, but the dialog
		// is still dismissed.
		if (LoginRegContainer.instance == null
				&& MainActivityGroup.instance == null) {
			// The null check only guards the launch. lastPicPath starts as an empty string, so an
			// empty path can still be sent.
			if (CamBroadcastReciver.lastPicPath != null) {
				this.receiver.startIndexActivity(this.context,CamBroadcastReciver.lastPicPath);
				
			}
			System.out.println("XX");
		} else if (LoginRegContainer.instance != null
				&& MainActivityGroup.instance == null) {
			if (CamBroadcastReciver.lastPicPath != null) {

				this.receiver.startLoginActivity(this.context,CamBroadcastReciver.lastPicPath);
			}
			System.out.println("√X");
		} else if (LoginRegContainer.instance == null
				&& MainActivityGroup.instance != null) {
			if (CamBroadcastReciver.lastPicPath != null) {
				this.receiver.startMainActivity(this.context,CamBroadcastReciver.lastPicPath);
			}
			System.out.println("√√");
		}

		this.dialog.dismiss();
	}
}
