/*
 * Parses the file at backupPath, classifies and applies the contacts, and uploads toUpdateContacts
 * and newLocalContacts as two separate JSON arrays. It then posts what 2, which closes the dialog
 * with a toast.
 */
package com.galronia.qjwm.view.activity.sync;

import android.os.Message;

import org.json.JSONArray;

class UploadContactsRunnable implements Runnable {
    final ContactSync sync;

    UploadContactsRunnable(ContactSync contactSync) {
        sync = contactSync;
    }

    @Override
    public void run() {
        sync.parseVcfFile(sync.backupPath);
        sync.classifyContacts();
        sync.applyChanges();
        JSONArray updateJson = sync.makeJSONArray(sync.toUpdateContacts);
        sync.cloudClient.uploadContacts(updateJson.toString());
        JSONArray insertJson = sync.makeJSONArray(sync.newLocalContacts);
        sync.cloudClient.uploadContacts(insertJson.toString());
        Message msg = new Message();
        msg.what = 2;
        sync.handler.sendMessage(msg);
    }
}
