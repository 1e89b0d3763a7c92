package com.galronia.qjwm.service;

import java.io.File;

class UploadTask implements Runnable {
	private final File file;
	private final int type;
	private final String name;
	final UploadService service;

	UploadTask(UploadService service, File file, int type, String name) {
		this.service = service;
		this.file = file;
		this.type = type;
		this.name = name;
	}

	@Override
	public void run() {
		service.uploader.upload(file, service.handler, type, name);

	}

}
