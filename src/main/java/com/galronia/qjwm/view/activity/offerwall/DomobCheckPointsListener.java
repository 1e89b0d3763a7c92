package com.galronia.qjwm.view.activity.offerwall;

import cn.domob.offer.wall.data.DomobOfferWallErrorInfo;
import cn.domob.offer.wall.data.DomobOfferWallManager;

class DomobCheckPointsListener implements DomobOfferWallManager.CheckPointsListener {
	final DomobOfferwall offerwall;

	DomobCheckPointsListener(DomobOfferwall offerwall) {
		this.offerwall = offerwall;
	}

	@Override
	public void onCheckPointsSucess(int arg0, int arg1) {
		// Only shows the two values as "arg0:arg1" in a toast; no order is created.
		offerwall.showMessage(arg0 + ":" + arg1);
	}

	@Override
	public void onCheckPointsFailed(DomobOfferWallErrorInfo arg0) {

	}

}
