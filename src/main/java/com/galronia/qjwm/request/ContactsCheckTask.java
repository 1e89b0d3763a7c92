/*
 * Posts only the session uid to the contacts-check URL on a pool thread and reports the JSON reply
 * through the owner's handleResult under code 6.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ContactsCheckTask implements Runnable {
	final MediaRequest owner;

	ContactsCheckTask(MediaRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		JSONObject resultJson = owner.client.requestJson(
				MediaRequest.contactsCheckUrl, map, true);
		owner.handleResult(resultJson, 6);
	}
}
