/*
 * Tracks the binding to the download service for the activity. It stores a Messenger built from
 * the service binder and a bound flag, which the activity reads when sending download requests and
 * when deciding whether to unbind.
 */
package com.galronia.qjwm.view.activity.friend;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class DynamicServiceConnection implements ServiceConnection {
    final FriendDynamic activity;

    DynamicServiceConnection(FriendDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        //服务的实例不再可用
        activity.messenger = null;
        activity.bound = false;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        //获取服务的Messenger
        activity.messenger = new Messenger(binder);
        System.out.println(activity.messenger);
        activity.bound = true;
    }
}
