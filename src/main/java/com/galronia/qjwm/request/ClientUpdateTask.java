/*
 * Posts the session uid and the given clientid to the update-client URL from a pool thread, then
 * passes the reply to handleResult with code 13, so other ret values arrive as code 2.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ClientUpdateTask implements Runnable {

	final ClientUpdateRequest owner;
	private final String clientId;

	ClientUpdateTask(ClientUpdateRequest owner,String clientId) {
		this.owner = owner;
		this.clientId = clientId;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("clientid", clientId);

		JSONObject resultJson = owner.client.requestJson(ClientUpdateRequest.updateClientUrl, map,
				true);

		owner.handleResult(resultJson, 13);
	}

}
