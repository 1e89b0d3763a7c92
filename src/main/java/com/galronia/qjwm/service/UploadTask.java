/*
 * Runnable that uploads one file by handing it, with pid and parentId, to the owning service's
 * uploader together with the service's handler.
 */
package com.galronia.qjwm.service;

import java.io.File;

class UploadTask implements Runnable {
	private final File file;
	private final int pid;
	private final String parentId;
	final UploadService service;

	UploadTask(UploadService service, File file, int pid, String parentId) {
		this.service = service;
		this.file = file;
		this.pid = pid;
		this.parentId = parentId;
	}

	@Override
	public void run() {
		service.uploader.upload(file, service.handler, pid, parentId);

	}

}
