/*
 * Dialog button handler that finishes the authorization activity, so cancelling the dialog leaves
 * the whole web authorization screen.
 */
package com.galronia.qjwm.view.activity.more;

import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnClickListener{
    final AuthActivity activity;

    AuthCancelListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
 }
