/*
 * Runs the steps that the contact sync runnables post back to ContactSync. Message 1, sent by
 * SyncDataRunnable after the local data loads, requests cloud contacts, attaches the sync button
 * listener and fills the last-sync and count views. Message 2 closes the dialog with a success
 * toast. Message 3 closes the dialog only while syncStarted is still false.
 */
package com.galronia.qjwm.view.activity.sync;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galronia.qjwm.util.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

class SyncMessageHandler extends Handler {
    final ContactSync contactSync;

    SyncMessageHandler(ContactSync cs) {
        super();
        contactSync = cs;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                contactSync.cloudClient.requestContacts();
                // The button listener is attached here, after the local contacts and deleted ids
                // have loaded.
                contactSync.syncButton.setOnClickListener(new SyncButtonListener(this));
                String lastTime = AppPrefs.getInstance(contactSync).getString("lastsyncdata");
                // lastsyncdata holds epoch milliseconds; when it is empty, the previous
                // lastSyncText stays.
                if (!lastTime.equals("")) {
                    // A stored value of 0 would format as the epoch start in the device's time
                    // zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    contactSync.lastSyncText = sdf.format(new Date(Long.parseLong(lastTime)));
                }
                contactSync.lastSyncView.setText(contactSync.lastSyncText);
                contactSync.localCountView.setText(String.valueOf(contactSync.localContacts.size()));
                contactSync.cloudCountView.setText(String.valueOf(contactSync.cloudContacts.size()));
                break;
            case 2:
                contactSync.dismissDialog();
                Toast.makeText(contactSync, "同步成功", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                if (contactSync.syncStarted) {
                    // 同步已开始，不做处理
                } else {
                    // 与服务器端通讯超时，取消等待
                    contactSync.dismissDialog();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
