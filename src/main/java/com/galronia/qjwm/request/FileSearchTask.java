/*
 * Posts key, page and a fixed page size of 20 to the search URL, without the session uid, and
 * forwards the reply through handleResult under code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class FileSearchTask implements Runnable {
	final FileRequest owner;
	private final String key;
	private final String page;

	FileSearchTask(FileRequest owner, String key,String page) {
		this.owner = owner;
		this.key = key;
		this.page = page;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);
		map.put("page", page);
		map.put("number", "20");
		JSONObject resultJson = owner.client.requestJson(FileRequest.searchUrl, map, true);
		owner.handleResult(resultJson, 3);
	}
}
