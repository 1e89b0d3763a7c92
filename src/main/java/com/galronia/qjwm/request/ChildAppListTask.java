/*
 * Background task that asks the file-name-list URL for the children of parentId, sending it with
 * the session uid through the FileRequest owner's client. The reply goes to owner.handleResult
 * with code 10.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ChildAppListTask implements Runnable {
    final FileRequest owner;
    private final String parentId;

    ChildAppListTask(FileRequest owner, String parentId) {
        this.owner = owner;
        this.parentId = parentId;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("parentid", parentId);
        JSONObject json = owner.client.requestJson(
                FileRequest.fileNameListUrl, params, true);
        owner.handleResult(json, 10);
    }
}
