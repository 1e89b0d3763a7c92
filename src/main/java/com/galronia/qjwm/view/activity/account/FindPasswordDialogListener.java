package com.galronia.qjwm.view.activity.account;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

/**
 * OK on the "mail sent" dialog; it closes the dialog and leaves the page open.
 */
class FindPasswordDialogListener implements View.OnClickListener{
    final FindPassword findPassword;
    private final LoadingDialog dialog;

    FindPasswordDialogListener(FindPassword findPassword, LoadingDialog dialog) {
        this.findPassword = findPassword;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
