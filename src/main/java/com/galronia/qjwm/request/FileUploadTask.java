package com.galronia.qjwm.request;

import java.io.File;

import org.json.JSONObject;

class FileUploadTask implements Runnable {
	final MediaRequest owner;
	private final File file;
	private final String name;

	/**
	 * path is the file to upload, and directory is passed to uploadBackup as the name.
	 */
	FileUploadTask(MediaRequest owner, File path, String directory) {
		this.owner = owner;
		this.file = path;
		this.name = directory;
	}

	@Override
	public void run() {
		JSONObject resultJson = owner.mediaClient.uploadBackup(
				this.file, this.name);
		owner.handleResult(resultJson, 3);
	}
}
