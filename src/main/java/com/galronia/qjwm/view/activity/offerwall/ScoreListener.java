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
	public void onScore(double s) {
		// 返回积分
		if (s > 0) {
			list.earnedPoints = (int) s;
			list.pointsHelper.createZhiMengOrder(String
					.valueOf(list.earnedPoints));
		}

	}

}
