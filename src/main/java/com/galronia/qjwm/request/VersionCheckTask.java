/*
 * Posts FileUtil.appCode as versionCode to versionCheckUrl and reports through handleResult with
 * code 3, so replies with other ret values also reach the handler.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.FileUtil;

class VersionCheckTask implements Runnable {
	final AppRequest owner;

	VersionCheckTask(AppRequest owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("versionCode", FileUtil.appCode);

		JSONObject resultJson = owner.client.requestJson(AppRequest.versionCheckUrl, map,
				true);
		owner.handleResult(resultJson, 3);
	}
}
