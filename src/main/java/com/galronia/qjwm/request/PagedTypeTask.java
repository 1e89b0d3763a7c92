/*
 * Posts type, page and number to AppRequest's appListUrl without a uid, so the caller picks the
 * page size. The reply is forwarded through handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class PagedTypeTask implements Runnable {
	final AppRequest owner;

	private final String type;
	private final String page;
	private final String number;

	PagedTypeTask(AppRequest owner, String type,
			String page, String number) {
		this.owner = owner;
		this.type = type;
		this.page = page;
		this.number = number;
	}
	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", this.type);
		map.put("page", this.page);
		map.put("number", this.number);
		
		JSONObject resultJson = owner.client.requestJson(AppRequest.appListUrl, map,
				true);
		owner.handleResult(resultJson, 3);
	}
}
