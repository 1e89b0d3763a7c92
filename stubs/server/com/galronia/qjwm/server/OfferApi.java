// Replacement server, offer orders and earnings, and the ZhiMeng ad server.
package com.galronia.qjwm.server;

public class OfferApi {
	final StubServer server;

	OfferApi(StubServer server) {
		this.server = server;
	}

	void reset() {
	}
}
