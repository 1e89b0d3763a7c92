/*
 * Asks the cloud for the contacts whose ids joinChangedIds joins; no message is posted afterwards.
 */
package com.galronia.qjwm.view.activity.sync;

class ShowListRunnable implements Runnable {
    final ContactSync sync;

    ShowListRunnable(ContactSync contactSync) {
        sync = contactSync;
    }

    @Override
    public void run() {
        sync.cloudClient.requestContactsByIds(sync.joinChangedIds());
    }
}
