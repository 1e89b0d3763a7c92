/*
 * Relays wall events to the owning DomobOfferwall. A successful add or a close asks that
 * activity's manager to check points, and the result goes to the check listener it registered.
 */
package com.galronia.qjwm.view.activity.offerwall;

import cn.domob.offer.wall.data.DomobOfferWallErrorInfo;
import cn.domob.offer.wall.data.DomobOfferWallManager;

class DomobAddWallListener implements DomobOfferWallManager.AddWallListener {
	final DomobOfferwall offerwall;

	DomobAddWallListener(DomobOfferwall offerwall) {
		this.offerwall = offerwall;
	}

	@Override
	public void onAddWallFailed(DomobOfferWallErrorInfo info) {

	}

	@Override
	public void onAddWallClose() {
		offerwall.offerWallManager.checkPoints();
	}

	@Override
	public void onAddWallSucess() {
		offerwall.offerWallManager.checkPoints();
	}

}
