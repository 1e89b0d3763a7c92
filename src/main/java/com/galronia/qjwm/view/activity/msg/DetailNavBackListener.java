/*
 * Finishes the message detail activity when the title bar's back action fires, whatever menu value
 * it reports.
 */
package com.galronia.qjwm.view.activity.msg;

import com.galronia.qjwm.view.widget.NavTitle;

class DetailNavBackListener implements NavTitle.OnNavBackClickListener {
	final MessageDetail detail;
	DetailNavBackListener(MessageDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onNavBack(int menu) {
		detail.finish();
	}
}
