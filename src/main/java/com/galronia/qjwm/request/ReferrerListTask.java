/*
 * Posts the session uid, the page and a fixed size of 10 to the referrer-list URL on a pool
 * thread, reporting through handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ReferrerListTask implements Runnable {

	final ReferrerRequest owner;
	private final String page;

	ReferrerListTask(ReferrerRequest owner,String page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("page", page);
		map.put("number", "10");

		JSONObject resultJson = owner.client.requestJson(ReferrerRequest.referrerListUrl, map,
				true);

		owner.handleResult(resultJson, 3);
	}

}
