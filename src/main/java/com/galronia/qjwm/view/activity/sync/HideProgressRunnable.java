package com.galronia.qjwm.view.activity.sync;

class HideProgressRunnable implements Runnable {
    final ContactSync sync;

    HideProgressRunnable(ContactSync contactSync) {
        sync = contactSync;
    }

    /**
     * Only requests the cloud contact list again; progress is not touched.
     */
    @Override
    public void run() {
        sync.cloudClient.requestContacts();
    }
}
