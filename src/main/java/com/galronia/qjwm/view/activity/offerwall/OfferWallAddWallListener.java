/*
 * Relays wall events to OfferWallList: only a close triggers a points check on domobManager, which
 * startDomob must have created first.
 */
package com.galronia.qjwm.view.activity.offerwall;

import cn.domob.offer.wall.data.DomobOfferWallErrorInfo;
import cn.domob.offer.wall.data.DomobOfferWallManager;

class OfferWallAddWallListener implements DomobOfferWallManager.AddWallListener {
	final OfferWallList list;

	OfferWallAddWallListener(OfferWallList list) {
		this.list = list;
	}

	@Override
	public void onAddWallFailed(DomobOfferWallErrorInfo info) {

	}

	@Override
	public void onAddWallClose() {
		list.domobManager.checkPoints();
	}

	@Override
	public void onAddWallSucess() {

	}

}
