/*
 * Handles the confirm button of the download prompt. It passes the prepared download map to the
 * activity, which forwards it to the bound download service, and then closes the dialog.
 */
package com.galronia.qjwm.view.activity.friend;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

import java.util.HashMap;

class DynamicConfirmListener implements View.OnClickListener {
    final FriendDynamic activity;
    private final HashMap downloadData;
    private final LoadingDialog dialog;

    DynamicConfirmListener(FriendDynamic friendDynamic, HashMap data, LoadingDialog loadingDialog) {
        activity = friendDynamic;
        downloadData = data;
        dialog = loadingDialog;
    }

    @Override
    public void onClick(View v) {
        activity.sendToService(downloadData);
        dialog.dismiss();
    }
}
