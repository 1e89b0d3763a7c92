package com.galronia.qjwm.request;

import java.io.File;

import org.json.JSONObject;

class FileUploadTask implements Runnable {
	final MediaRequest owner;
	private final File file;
	private final String deletedIds;

	/**
	 * file is the vCard file to upload, and deletedIds goes with it to uploadBackup.
	 */
	FileUploadTask(MediaRequest owner, File file, String deletedIds) {
		this.owner = owner;
		this.file = file;
		this.deletedIds = deletedIds;
	}

	@Override
	public void run() {
		JSONObject resultJson = owner.backupClient.uploadBackup(
				this.file, this.deletedIds);
		owner.handleResult(resultJson, 3);
	}
}
