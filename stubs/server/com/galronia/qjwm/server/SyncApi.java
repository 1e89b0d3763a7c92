// Replacement server, contacts as vCards and media backup folders.
package com.galronia.qjwm.server;

public class SyncApi {
	final StubServer server;

	SyncApi(StubServer server) {
		this.server = server;
	}

	void reset() {
	}
}
