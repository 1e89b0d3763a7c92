/*
 * On a delete-button click, requests status "-1" for the shown message; MessageDetail handles the
 * reply.
 */
package com.galronia.qjwm.view.activity.msg;

import android.view.View;

class DetailDeleteClickListener implements View.OnClickListener {
	final MessageDetail detail;
	DetailDeleteClickListener(MessageDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		detail.messageApi.changeMessageStatus(detail.msgId, "-1");
	}
}
