/*
 * Opens the dynamics screen for the tapped friend, passing its uid and username as extras, which
 * FriendDynamic reads in onCreate.
 */
package com.galronia.qjwm.view.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 好友列表, Item点击事件
 *
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendList activity;

    FriendItemClickListener(FriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
        if (position < 1 || position > activity.items.size()) return; // the pull header or the "more" footer
        Intent intent = new Intent();
        intent.setClass(activity, FriendDynamic.class);
        // Position 0 is the pull header, so position p maps to items[p - 1]; with 3 friends,
        // positions 1 to 3 are rows.
        intent.putExtra("uid", (String) activity.items.get(position - 1).get("uid"));
        intent.putExtra("username", (String) activity.items.get(position - 1).get("username"));
        activity.startActivity(intent);
    }
}
