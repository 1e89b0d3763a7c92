package com.galronia.qjwm.view.activity.offerwall;

import cn.domob.offer.wall.data.DomobOfferWallErrorInfo;
import cn.domob.offer.wall.data.DomobOfferWallManager;

class DomobCheckPointsListener implements DomobOfferWallManager.CheckPointsListener {
	final DomobOfferwall offerwall;

	DomobCheckPointsListener(DomobOfferwall offerwall) {
		this.offerwall = offerwall;
	}

	@Override
	public void onCheckPointsSucess(int totalPoints, int spentPoints) {
		// Only shows the two values as "totalPoints:spentPoints" in a toast; no order is created.
		offerwall.showMessage(totalPoints + ":" + spentPoints);
	}

	@Override
	public void onCheckPointsFailed(DomobOfferWallErrorInfo info) {

	}

}
