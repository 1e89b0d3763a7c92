/*
 * Restarts the friend list on pull-to-refresh; clearing loadingMore makes the response handler
 * empty items before the new rows are added.
 */
package com.galronia.qjwm.view.activity.friend;

import com.galronia.qjwm.view.widget.RTPullListView;

class FriendRefreshListener implements RTPullListView.OnRefreshListener {
    final FriendList activity;

    FriendRefreshListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadingMore = false;
        activity.page = 1;
        activity.requester.requestFriendList("");
    }
}
