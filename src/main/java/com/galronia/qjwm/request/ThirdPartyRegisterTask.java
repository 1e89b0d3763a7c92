/*
 * Posts six form fields to the third-party register URL with the requestJson flag false: openid,
 * accesstoken and type, plus username, password and email. It reports through
 * handleResultWithParams with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 第三方帐号注册
 * 
 */
class ThirdPartyRegisterTask implements Runnable {
	final UserRequest owner;

	private final String openId;
	private final String accessToken;
	private final String type;
	private final String username;
	private final String password;
	private final String email;

	/**
	 * openId comes first and username later, the reverse of UserRequest.thirdPartyRegister, which
	 * reorders its arguments when building this task.
	 */
	ThirdPartyRegisterTask(UserRequest owner, String openId,
			String accessToken, String type, String username,
			String password, String email) {
		this.owner = owner;
		this.openId = openId;
		this.accessToken = accessToken;
		this.type = type;
		this.username = username;
		this.password = password;
		this.email = email;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("openid", openId);
		map.put("accesstoken", accessToken);
		map.put("type", type);
		map.put("username", username);
		map.put("password", password);
		map.put("email", email);
		JSONObject resultJson = owner.client.requestJson(UserRequest.thirdPartyRegisterUrl,
				map, false);

		// On ret "0" the Bundle carries this whole map back to the handler, password included.
		owner.handleResultWithParams(resultJson, map, 3);
	}
}
