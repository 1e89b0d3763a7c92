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
	public void onConsumeSucess(int totalPoints, int spentPoints, DomobOfferWallManager.ConsumeStatus status) {
		list.unconsumedPoints = 0;
	}

	@Override
	public void onConsumeFailed(DomobOfferWallErrorInfo info) {
		list.unconsumedPoints += list.pendingPoints;
	}

}
