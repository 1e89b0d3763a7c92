/*
 * Posts username and password to the login URL with the requestJson flag false, the same flag the
 * other account tasks pass. It reports the reply through handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class LoginTask implements Runnable {
	final UserRequest owner;

	private final String username;
	private final String password;

	LoginTask(UserRequest owner, String username, String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);

		JSONObject resultJson = owner.client.requestJson(UserRequest.loginUrl, map,
				false);

		owner.handleResult(resultJson, 3);
	}
}
