/*
 * On Cancel, dismisses the upload dialog without launching anything. The stored receiver reference
 * is never read here.
 */
package com.galronia.qjwm.broadcast;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

class UploadCancelListener  implements View.OnClickListener {

	final CamBroadcastReciver receiver;

	private final LoadingDialog dialog;

	 UploadCancelListener(CamBroadcastReciver receiver,LoadingDialog dialog) {
	this.receiver=receiver;
	this.dialog = dialog;
}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
