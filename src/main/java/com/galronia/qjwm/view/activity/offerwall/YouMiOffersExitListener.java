/*
 * Given to showOffersWall by OfferWallList.startYouMi; when the wall activity is destroyed, it
 * shows a short toast with the context passed in.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.content.Context;
import android.widget.Toast;

import e.r.t.listener.Interface_ActivityListener;

class YouMiOffersExitListener implements Interface_ActivityListener {
	final OfferWallList list;

	YouMiOffersExitListener(OfferWallList list) {
		this.list = list;
	}

	@Override
	public void onActivityDestroy(Context context) {
		Toast.makeText(context, "有米积分墙退出了", Toast.LENGTH_SHORT).show();
	}
}
