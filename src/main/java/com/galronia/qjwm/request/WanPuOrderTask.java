/*
 * Background task that builds its own order id and sends it, with type "6", the point value and
 * the session uid, to the offer-add URL. It reports through handleResult with code 8.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class WanPuOrderTask implements Runnable {
	final OfferRequest owner;
	private final String point;

	WanPuOrderTask(OfferRequest owner, String point) {
		this.owner = owner;
		this.point = point;
	}

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "6");
		params.put("point", point);
		// The id is the prefix, point, uid, characters five to ten of the seconds count (which
		// needs ten or more digits), then 0–99 unpadded. After the prefix, point "50", uid "7",
		// seconds "1234567890" and random 5 give "5075678905".
		String orderID = "WanPu" + point
				+ UserSession.getInstance().getUid()
				+ OfferRequest.orderTimestamp().substring(4, 10)
				+ String.valueOf(owner.random.nextInt(100));

		params.put("orderID", orderID);

		params.put("uid", UserSession.getInstance()
				.getUid());
		JSONObject json = owner.client.requestJson(
				OfferRequest.offerAddUrl, params, true);
		owner.handleResult(json, 8);
	}
}
