/*
 * Shows a message as a short toast with DomobOfferwall as context; showMessage posts it to the UI
 * thread.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final DomobOfferwall offerwall;
	private final String message;

	ToastRunnable(DomobOfferwall offerwall, String message) {
		this.offerwall = offerwall;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(offerwall, message, Toast.LENGTH_SHORT).show();
	}
}
