/*
 * Closes the friend list screen when the title bar's back control fires, ignoring the mode value
 * passed in.
 */
package com.galronia.qjwm.view.activity.friend;

import com.galronia.qjwm.view.widget.NavTitle;

/**
 * 好友列表, '返回'按钮事件
 *
 */
class ListBackListener implements NavTitle.OnNavBackClickListener {
    final FriendList activity;

    ListBackListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onNavBack(int mode) {
        activity.finish();
    }
}
