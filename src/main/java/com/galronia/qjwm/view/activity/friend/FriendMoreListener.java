/*
 * Requests the next page of friends, setting loadingMore first so the response handler appends
 * instead of clearing the list.
 */
package com.galronia.qjwm.view.activity.friend;

import android.view.View;

class FriendMoreListener implements View.OnClickListener {
    final FriendList activity;

    FriendMoreListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingMore = true;
        activity.requester.requestFriendList(String.valueOf(++activity.page));
    }
}
