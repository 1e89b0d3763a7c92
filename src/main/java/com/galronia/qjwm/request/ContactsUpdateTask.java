/*
 * Posts the session uid and the caller's id string, under the key updateids, to the
 * contacts-update URL and reports the reply through handleResult with code 5.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ContactsUpdateTask implements Runnable {
	final MediaRequest owner;
	private final String updateIds;

	ContactsUpdateTask(MediaRequest owner, String ids) {
		this.owner = owner;
		this.updateIds = ids;
	}

	@Override
	public void run() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		// The string is sent exactly as given; nothing here splits or checks the ids.
		map.put("updateids", this.updateIds);

		JSONObject resultJson = owner.client.requestJson(
				MediaRequest.contactsUpdateUrl, map, true);

		owner.handleResult(resultJson, 5);
	}
}
