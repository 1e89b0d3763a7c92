package com.galronia.qjwm.view.activity.account;

import android.view.View;

/**
 * Sends the typed user name and email to the password recovery call; the reply comes back to
 * FindPassword as message 3.
 */
class FindPasswordSubmitListener implements View.OnClickListener{
    final FindPassword findPassword;

    FindPasswordSubmitListener(FindPassword findPassword) {
        this.findPassword = findPassword;
    }

    @Override
    public void onClick(View v) {
        findPassword.requestService.findPassword(findPassword.usernameEdit.getText().toString(),
                findPassword.emailEdit.getText().toString());
    }
}
