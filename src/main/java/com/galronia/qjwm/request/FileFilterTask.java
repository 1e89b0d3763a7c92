/*
 * Network half of FileRequest.filterFileList: posts uid and type, caches the reply text in
 * FileListManager when ret is "0", then sends it on via handleOkOnlyWithParams under code 8 with
 * the request map attached.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.FileListManager;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;

class FileFilterTask implements Runnable {
	final FileRequest owner;
	private final String type;
	private final String[] params;
	FileFilterTask(FileRequest owner, String type, String[] params) {
		this.owner = owner;
		this.type = type;
		this.params = params;
	}
	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("type", this.type);
		JSONObject resultJson;
		try {
			resultJson = owner.client.requestJson(FileRequest.filterUrl, map, true);
			if (resultJson.getString("ret").equals("0")) {
				// Uses the same filterUrl-plus-params key that filterFileList reads, so the next
				// call can serve this reply at once.
				FileListManager.getInstance().put(FileUtil.joinWithUnderscore(FileRequest.filterUrl,params), resultJson.toString());
			}
			owner.handleOkOnlyWithParams(resultJson, map, 8);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
