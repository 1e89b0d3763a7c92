/*
 * Handles the cancel button of the download prompt: it only dismisses the dialog, so nothing is
 * sent to the download service.
 */
package com.galronia.qjwm.view.activity.friend;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

class DynamicCancelListener implements View.OnClickListener {
    final FriendDynamic activity;
    private final LoadingDialog dialog;

    DynamicCancelListener(FriendDynamic friendDynamic, LoadingDialog loadingDialog) {
        activity = friendDynamic;
        dialog = loadingDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
