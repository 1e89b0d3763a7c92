/*
 * Background task that records an order whose id the caller supplies. It sends type "1", the point
 * value, that id and the session uid to the offer-add URL, and the reply goes to
 * owner.handleResult with code 5.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class CustomOrderTask implements Runnable {
	final OfferRequest owner;
	private final String orderId;
	private final String point;

	/**
	 * Arguments come point first, then order id, the reverse of the field order.
	 */
	CustomOrderTask(OfferRequest owner, String point, String orderId) {
		this.owner = owner;
		this.point = point;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "1");
		params.put("point", point);
		params.put("orderID", orderId);

		params.put("uid", UserSession.getInstance()
				.getUid());
		JSONObject json = owner.client.requestJson(
				OfferRequest.offerAddUrl, params, true);
		owner.handleResult(json, 5);
	}
}
