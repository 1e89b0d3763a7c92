/*
 * Sends the caller's JSON text unparsed, as the json form field next to the session uid, to the
 * media-folders URL and reports the reply through handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class MediaFoldersTask implements Runnable {
	final MediaRequest owner;

	private final String json;

	MediaFoldersTask(MediaRequest owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("json", this.json);
		JSONObject resultJson = owner.client.requestJson(MediaRequest.mediaFoldersUrl, map,
				true);

		owner.handleResult(resultJson, 3);
	}

}
