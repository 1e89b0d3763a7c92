// Replacement server, messages, friends and their dynamics, referrers, capacity, binds and feedback.
package com.galronia.qjwm.server;

public class SocialApi {
	final StubServer server;

	SocialApi(StubServer server) {
		this.server = server;
	}

	void reset() {
	}
}
