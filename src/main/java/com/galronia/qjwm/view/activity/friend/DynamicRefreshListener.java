/*
 * Restarts a friend's dynamics from page one on pull-to-refresh; items is emptied first because
 * the response handler only appends to it.
 */
package com.galronia.qjwm.view.activity.friend;

import com.galronia.qjwm.view.widget.RTPullListView;

class DynamicRefreshListener implements RTPullListView.OnRefreshListener {
    final FriendDynamic activity;

    DynamicRefreshListener(FriendDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.items.clear();
        activity.page = 1;
        activity.requester.requestFriendDynamic(activity.uid, "1");
    }
}
