/*
 * Requests the cloud contacts, sets syncStarted, then posts what 2, which SyncMessageHandler
 * answers by dismissing the dialog and showing a toast.
 */
package com.galronia.qjwm.view.activity.sync;

import android.os.Message;

class FinishSyncRunnable implements Runnable {
    final ContactSync sync;

    FinishSyncRunnable(ContactSync contactSync) {
        sync = contactSync;
    }

    @Override
    public void run() {
        sync.cloudClient.requestContacts();
        sync.syncStarted = true;
        Message msg = new Message();
        msg.what = 2;
        sync.handler.sendMessage(msg);
    }
}
