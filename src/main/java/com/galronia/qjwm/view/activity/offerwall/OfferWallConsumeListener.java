package com.galronia.qjwm.view.activity.offerwall;

import cn.domob.offer.wall.data.DomobOfferWallErrorInfo;
import cn.domob.offer.wall.data.DomobOfferWallManager;

/**
 * Receives the result of consumePoints from message 3. Ordered points whose consume failed are
 * kept in unconsumedPoints, so that the next check does not order them again.
 */
class OfferWallConsumeListener implements DomobOfferWallManager.ConsumeListener {
	final OfferWallList list;

	OfferWallConsumeListener(OfferWallList list) {
		this.list = list;
	}

	@Override
	public void onConsumeSucess(int arg0, int arg1, DomobOfferWallManager.ConsumeStatus arg2) {
		list.unconsumedPoints = 0;
	}

	@Override
	public void onConsumeFailed(DomobOfferWallErrorInfo arg0) {
		list.unconsumedPoints += list.pendingPoints;
	}

}
