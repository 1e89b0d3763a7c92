/*
 * Shows a short toast when the full-screen wall activity is destroyed, using the passed context
 * rather than the stored YouMiOfferwall.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.content.Context;
import android.widget.Toast;

import e.r.t.listener.Interface_ActivityListener;

class YouMiExitListener implements Interface_ActivityListener {
	final YouMiOfferwall offerwall;

	YouMiExitListener(YouMiOfferwall offerwall) {
		this.offerwall = offerwall;
	}

	@Override
	public void onActivityDestroy(Context context) {
		Toast.makeText(context, "全屏积分墙退出了", Toast.LENGTH_SHORT).show();
	}
}
