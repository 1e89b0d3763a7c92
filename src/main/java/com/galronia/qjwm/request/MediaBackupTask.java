/*
 * Posts uid, folder name, backup type and device name to the media-backup URL and reports through
 * handleResultWithParams with code 3. On ret "0" the receiver also gets this map in the Bundle.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class MediaBackupTask implements Runnable {
	final MediaRequest owner;

	private final String folderName;
	private final String backupType;
	private final String deviceName;

	MediaBackupTask(MediaRequest owner, String folderName,
			String backupType, String deviceName) {
		this.owner = owner;
		this.folderName = folderName;
		this.backupType = backupType;
		this.deviceName = deviceName;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserSession.getInstance().getUid());
		map.put("folder_name", this.folderName);
		map.put("back_type", this.backupType);
		map.put("device_name", this.deviceName);
		JSONObject resultJson = owner.client.requestJson(
				MediaRequest.mediaBackupUrl, map, true);

		// A receiver reading the Bundle must use the keys folder_name, back_type and device_name,
		// not the field names.
		owner.handleResultWithParams(resultJson, map, 3);
	}

}
