/*
 * Closes the message detail screen by finishing the activity when its back button is clicked.
 */
package com.galronia.qjwm.view.activity.msg;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
	final MessageDetail detail;
	DetailBackClickListener(MessageDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		detail.finish();
	}
}
