/*
 * Connects the update information dialog to the settings screen. Confirming starts the app update;
 * cancelling only cancels the dialog.
 */
package com.galronia.qjwm.view.activity.more;

import com.galronia.qjwm.view.widget.UpdateInfoDialog;

class MoreSetCallbackListener implements UpdateInfoDialog.UpdateInfoListener{
    final MoreSet moreSet;
    private final UpdateInfoDialog dialog;

    MoreSetCallbackListener(MoreSet moreSet, UpdateInfoDialog dialog) {
        this.moreSet = moreSet;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // The dialog itself is not closed on confirm.
        moreSet.startAppUpdate();
    }

    @Override
    public void onCancel() {
        dialog.cancel();
    }
}
