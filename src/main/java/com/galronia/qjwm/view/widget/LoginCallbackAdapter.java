/*
 * Binds a ThirdPartyLoginView.LoginUiListener to the given login view as its enclosing instance.
 */
package com.galronia.qjwm.view.widget;

class LoginCallbackAdapter extends ThirdPartyLoginView.LoginUiListener {
	final ThirdPartyLoginView loginView;

	LoginCallbackAdapter(ThirdPartyLoginView loginView) {
		loginView.super();
		this.loginView = loginView;
	}
}
