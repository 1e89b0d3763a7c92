/*
 * Dialog button handler that refreshes the email binding state on the owning screen and then
 * dismisses the loading dialog it was built with.
 */
package com.galronia.qjwm.view.activity.more;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

class BindEmailDialogListener implements View.OnClickListener{
    final MoreBindEmail bindEmail;
    private final LoadingDialog dialog;

    BindEmailDialogListener(MoreBindEmail bindEmail, LoadingDialog dialog) {
        this.bindEmail = bindEmail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        bindEmail.refreshBindState();
        dialog.dismiss();
    }
}
