/*
 * Loads the deleted ids and local contacts, then posts what 1 so SyncMessageHandler requests cloud
 * contacts and fills in the views.
 */
package com.galronia.qjwm.view.activity.sync;

import android.os.Message;

class SyncDataRunnable implements Runnable {
    final ContactSync sync;

    SyncDataRunnable(ContactSync contactSync) {
        sync = contactSync;
    }

    @Override
    public void run() {
        sync.loadDeletedIds();
        sync.loadLocalContacts();
        Message msg = new Message();
        msg.what = 1;
        sync.handler.sendMessage(msg);
    }
}
