/*
 * Passes the index of the item chosen in a list dialog to the settings screen's avatar picker,
 * then dismisses the dialog.
 */
package com.galronia.qjwm.view.activity.more;

import android.content.DialogInterface;

class MoreSetDialogListener implements DialogInterface.OnClickListener{
    final MoreSet moreSet;

    MoreSetDialogListener(MoreSet moreSet) {
        this.moreSet = moreSet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        moreSet.startAvatarPicker(which);
        dialog.dismiss();
    }
}
