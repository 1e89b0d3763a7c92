/*
 * Background task that uploads the file through the owner's fileUploader, tagged with the session
 * username and uid. It passes the JSON reply to owner.handleOkOnly with code 5.
 */
package com.galronia.qjwm.request;

import java.io.File;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class FileShareTask implements Runnable {
    final AccountRequest owner;
    private final File file;

    FileShareTask(AccountRequest owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        String username = UserSession.getInstance().getUsername();
        String uid = UserSession.getInstance().getUid();
        JSONObject json = owner.fileUploader.uploadImage(file, username, uid);
        owner.handleOkOnly(json, 5);
    }
}
