/*
 * Loads the next page of a friend's dynamics; pre-incrementing page stores the new number, so page
 * 1 requests "2".
 */
package com.galronia.qjwm.view.activity.friend;

import android.view.View;

class DynamicMoreListener implements View.OnClickListener{
    final FriendDynamic activity;

    DynamicMoreListener(FriendDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requester.requestFriendDynamic(activity.uid, String.valueOf(++activity.page));
    }
}
