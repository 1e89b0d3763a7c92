/*
 * Posts the session uid to FileRequest's all-folder-list URL on a pool thread and passes the JSON
 * reply to the owner's handleOkOnly under code 11.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class AllFolderListTask implements Runnable {
	final FileRequest owner;

	AllFolderListTask(FileRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		JSONObject resultJson = owner.client.requestJson(FileRequest.allFolderListUrl,
				map, true);

		owner.handleOkOnly(resultJson, 11);
	}
}
