package com.galronia.qjwm.view.activity.offerwall;

import cn.domob.offer.wall.data.DomobOfferWallErrorInfo;
import cn.domob.offer.wall.data.DomobOfferWallManager;

class OfferWallCheckPointsListener implements DomobOfferWallManager.CheckPointsListener {
	final OfferWallList list;

	OfferWallCheckPointsListener(OfferWallList list) {
		this.list = list;
	}

	@Override
	public void onCheckPointsSucess(int totalPoints, int spentPoints) {
		// Only the unspent part not yet ordered is ordered: a total of 50 with 20 spent stores 30
		// in pendingPoints, which message 3 later consumes. Zero or less creates nothing.
		if (totalPoints - spentPoints - list.unconsumedPoints > 0) {
			list.pendingPoints = totalPoints - spentPoints - list.unconsumedPoints;
			list.pointsHelper.createDuoMengOrder(String.valueOf(list.pendingPoints));
		}
	}

	@Override
	public void onCheckPointsFailed(DomobOfferWallErrorInfo info) {

	}

}
