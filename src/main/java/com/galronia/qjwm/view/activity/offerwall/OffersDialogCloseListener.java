/*
 * Shows a short toast when the YouMiOfferwall's dialog wall closes; the activity serves only as
 * the toast's context.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.widget.Toast;

import e.r.t.os.OffersWallDialogListener;

class OffersDialogCloseListener implements OffersWallDialogListener {
	final YouMiOfferwall offerwall;

	OffersDialogCloseListener(YouMiOfferwall offerwall) {
		this.offerwall = offerwall;
	}

	@Override
	public void onDialogClose() {
		Toast.makeText(offerwall, "积分墙对话框关闭了", Toast.LENGTH_SHORT).show();
	}
}
