/*
 * Closes the friend-dynamic screen when the title bar's back control fires, whatever mode value it
 * reports.
 */
package com.galronia.qjwm.view.activity.friend;

import com.galronia.qjwm.view.widget.NavTitle;

class DynamicBackListener implements NavTitle.OnNavBackClickListener {
    final FriendDynamic activity;

    DynamicBackListener(FriendDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onNavBack(int mode) {
        activity.finish();
    }
}
