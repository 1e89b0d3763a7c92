/*
 * Posts uid, sid, type and status to the file-status URL on a pool thread and reports through
 * handleResult with code 9, so replies with other ret values arrive as code 2 instead.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class FileStatusTask implements Runnable {
	final FileRequest owner;

	private final String sid;
	private final String type;
	private final String status;

	FileStatusTask(FileRequest owner, String sid, String type,
			String status) {
		this.owner = owner;
		this.sid = sid;
		this.type = type;
		this.status = status;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("sid", this.sid);
		map.put("type", this.type);
		map.put("status", this.status);
		JSONObject resultJson = owner.client.requestJson(FileRequest.statusUrl,
				map, true);

		owner.handleResult(resultJson, 9);

	}

}
