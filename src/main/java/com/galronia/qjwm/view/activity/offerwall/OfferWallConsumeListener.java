package com.galronia.qjwm.view.activity.offerwall;

import cn.domob.offer.wall.data.DomobOfferWallErrorInfo;
import cn.domob.offer.wall.data.DomobOfferWallManager;

/**
 * Receives the result of consumePoints from message 3. Both outcomes are ignored.
 */
class OfferWallConsumeListener implements DomobOfferWallManager.ConsumeListener {
	final OfferWallList list;

	OfferWallConsumeListener(OfferWallList list) {
		this.list = list;
	}

	@Override
	public void onConsumeSucess(int arg0, int arg1, DomobOfferWallManager.ConsumeStatus arg2) {
	}

	@Override
	public void onConsumeFailed(DomobOfferWallErrorInfo arg0) {
	}

}
