/*
 * Posts the session uid and a fid to the move-verification URL from a pool thread and forwards the
 * reply through handleResult with code 6.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class FileMoveVerifyTask implements Runnable {
	final FileRequest owner;
	private final String fid;

	FileMoveVerifyTask(FileRequest owner, String fid) {
		this.owner = owner;
		this.fid = fid;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("fid", this.fid);
		JSONObject resultJson = owner.client.requestJson(
				FileRequest.moveVerifyUrl, map, true);

		owner.handleResult(resultJson, 6);
	}

}
