/*
 * Handles the sync button once the cloud has replied: it disables the button and shows a loading
 * dialog. If cloud contacts were loaded, it diffs local against cloud and uploads only the changes
 * plus deletedIds. Otherwise every local contact is uploaded as changed, then the button is
 * re-enabled, the time is stored under lastsyncdata, the local count is refreshed, localOnlyMode
 * is set and the cloud list is requested again.
 */
package com.galronia.qjwm.view.activity.sync;

import android.view.View;

import com.galronia.qjwm.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

class SyncButtonListener implements View.OnClickListener {
    final SyncMessageHandler handler;

    SyncButtonListener(SyncMessageHandler messageHandler) {
        handler = messageHandler;
    }

    @Override
    public void onClick(View v) {
        // Clicks made before cloudResponded becomes true do nothing.
        if (handler.contactSync.cloudResponded) {
            handler.contactSync.syncButton.setEnabled(false);
            handler.contactSync.showLoading("正在同步，请耐心等待");
            // 开始同步
            if (handler.contactSync.cloudLoaded) {
                handler.contactSync.diffContacts();
                handler.contactSync.cloudClient
                        .syncContacts(handler.contactSync.buildChangedData(), handler.contactSync.deletedIds);
            } else {
                handler.contactSync.changedContacts = new ArrayList<HashMap<String, Object>>(handler.contactSync.localContacts);
                handler.contactSync.cloudClient
                        .syncContacts(handler.contactSync.buildChangedData(), handler.contactSync.deletedIds);
                handler.contactSync.syncButton.setEnabled(true);
                // getTimeInMillis gives epoch milliseconds, the format SyncMessageHandler parses
                // back from lastsyncdata.
                long currentTime = handler.contactSync.calendar.getTimeInMillis();
                AppPrefs.getInstance(handler.contactSync)
                        .putString("lastsyncdata", String.valueOf(currentTime));
                handler.contactSync.localCountView.setText(String
                        .valueOf(handler.contactSync.localContacts.size()));
                handler.contactSync.localOnlyMode = true;
                handler.contactSync.cloudClient.requestContacts();
            }
        }
    }
}
