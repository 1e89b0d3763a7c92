/*
 * Posts username, password and confirmPassword to the register URL with the requestJson flag false
 * and reports through handleResult with code 4. The task itself does not compare the two
 * passwords.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class RegisterTask implements Runnable {
	final UserRequest owner;

	private final String username;
	private final String password;
	private final String confirmPassword;

	RegisterTask(UserRequest owner, String username, String password,
			String confirmPassword) {
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.confirmPassword = confirmPassword;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		map.put("confirmPassword", confirmPassword);

		JSONObject resultJson = owner.client.requestJson(UserRequest.registerUrl, map,
				false);

		owner.handleResult(resultJson, 4);
	}
}
