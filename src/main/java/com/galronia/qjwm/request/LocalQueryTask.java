/*
 * Fetches vCard data for the session uid and the given query through the owner's vcardClient, then
 * reports it through handleResult with code 4.
 */
package com.galronia.qjwm.request;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class LocalQueryTask implements Runnable {
	final MediaRequest owner;
	private final String query;

	LocalQueryTask(MediaRequest owner, String query) {
		this.owner = owner;
		this.query = query;
	}

	@Override
	public void run() {
		JSONObject resultJson = owner.vcardClient.downloadVcard(UserSession
				.getInstance().getUid(), query);
		owner.handleResult(resultJson, 4);
	}
}
