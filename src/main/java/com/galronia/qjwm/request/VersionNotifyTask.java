/*
 * Makes the same version-check call as VersionCheckTask but reports through handleOkOnly with code
 * 12, so only "0" and "10002" replies get a message code set.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.FileUtil;

class VersionNotifyTask implements Runnable {
	final AppRequest owner;

	VersionNotifyTask(AppRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("versionCode", FileUtil.appCode);

		JSONObject resultJson = owner.client.requestJson(AppRequest.versionCheckUrl, map,
				true);
		owner.handleOkOnly(resultJson, 12);
	}
}
