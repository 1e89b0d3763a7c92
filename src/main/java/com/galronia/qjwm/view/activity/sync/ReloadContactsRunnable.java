package com.galronia.qjwm.view.activity.sync;

class ReloadContactsRunnable implements Runnable {
    final ContactSync sync;

    ReloadContactsRunnable(ContactSync contactSync) {
        sync = contactSync;
    }

    /**
     * Reads the phone's contacts again (the sync may have written some), then requests the cloud
     * contact list again; progress is not touched.
     */
    @Override
    public void run() {
        sync.localContacts.clear();
        sync.loadLocalContacts();
        sync.cloudClient.requestContacts();
    }
}
