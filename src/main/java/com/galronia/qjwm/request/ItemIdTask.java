/*
 * Posts a single id to AppRequest's appInfoUrl from a pool thread and returns the reply through
 * handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class ItemIdTask implements Runnable {
	final AppRequest owner;

	private final String id;

	ItemIdTask(AppRequest owner, String id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", this.id);

		JSONObject resultJson = owner.client.requestJson(AppRequest.appInfoUrl, map,
				true);

		owner.handleResult(resultJson, 3);
	}
}
