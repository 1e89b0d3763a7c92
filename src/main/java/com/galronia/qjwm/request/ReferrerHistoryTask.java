/*
 * Posts the session uid, the page and a fixed size of 10 to the referrer-history URL, reporting
 * through handleResult with code 4, distinct from ReferrerListTask's code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ReferrerHistoryTask implements Runnable {
	final ReferrerRequest owner;
	private final String page;

	ReferrerHistoryTask(ReferrerRequest owner,String page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("page", page);
		map.put("number", "10");

		JSONObject resultJson = owner.client.requestJson(ReferrerRequest.referrerHistoryUrl, map,
				true);

		owner.handleResult(resultJson, 4);
	}

}
