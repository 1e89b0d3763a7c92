/*
 * Posts openid, accesstoken and type with the requestJson flag false to the third-party connect
 * URL and reports through handleResultWithParams with code 5. On ret "0" the receiver also gets
 * the map it sent, token included.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class ThirdPartyConnectTask implements Runnable {
	final UserRequest owner;

	private final String openId;
	private final String accessToken;
	private final String type;

	ThirdPartyConnectTask(UserRequest owner, String openId,
			String accessToken, String type) {
		this.owner = owner;
		this.openId = openId;
		this.accessToken = accessToken;
		this.type = type;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("openid", openId);
		map.put("accesstoken", accessToken);
		map.put("type", type);
		JSONObject resultJson = owner.client.requestJson(
				UserRequest.thirdPartyConnectUrl, map, false);
		owner.handleResultWithParams(resultJson, map, 5);
	}
}
