// Replacement server, files and folders with their bytes, upload, download and search.
package com.galronia.qjwm.server;

public class FilesApi {
	final StubServer server;

	FilesApi(StubServer server) {
		this.server = server;
	}

	void reset() {
	}
}
