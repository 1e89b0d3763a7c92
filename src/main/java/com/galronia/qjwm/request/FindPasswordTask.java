/*
 * Posts the uid and email it was given, not the session uid, to the find-password URL with the
 * requestJson flag false, and reports through handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class FindPasswordTask implements Runnable {
	final UserRequest owner;

	private final String uid;
	private final String email;

	FindPasswordTask(UserRequest owner, String uid, String email) {
		this.owner = owner;
		this.uid = uid;
		this.email = email;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("email", email);

		JSONObject resultJson = owner.client.requestJson(UserRequest.findPasswordUrl,
				map, false);

		owner.handleResult(resultJson, 3);
	}
}
