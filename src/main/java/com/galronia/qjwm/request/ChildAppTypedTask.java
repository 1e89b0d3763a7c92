/*
 * Background task that fetches the children of parentId the same way ChildAppListTask does. It
 * passes both the reply and the parameter map to handleResultWithParams with code 10.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ChildAppTypedTask implements Runnable {
    final FileRequest owner;
    private final String type;
    private final String parentId;

    ChildAppTypedTask(FileRequest owner, String parentId, String type) {
        this.owner = owner;
        this.parentId = parentId;
        this.type = type;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("parentid", parentId);
        JSONObject json = owner.client.requestJson(
                FileRequest.fileNameListUrl, params, true);
        // type is put into params only after requestJson has returned, so it reaches the handler
        // with uid and parentid.
        params.put("type", type);
        owner.handleResultWithParams(json, params, 10);
    }
}
