/*
 * Receives the zmad score. A positive value is cut to an int, stored in earnedPoints and ordered:
 * 12.7 orders 12.
 */
package com.galronia.qjwm.view.activity.offerwall;

/**
 * 指盟积分回调
 * 
 */
class ScoreListener implements com.EVTALIA.score.ScoreCallback {

	final OfferWallList list;

	ScoreListener(OfferWallList list) {
		this.list = list;
	}

	@Override
	public void onScore(double score) {
		// 返回积分
		if (score > 0) {
			list.earnedPoints = (int) score;
			list.pointsHelper.createZhiMengOrder(String
					.valueOf(list.earnedPoints));
		}

	}

}
