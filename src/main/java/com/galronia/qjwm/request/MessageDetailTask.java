/*
 * Background task that fetches one message by gpmId for the session user. It hands the reply,
 * together with the uid and gpmid parameters, to handleResultWithParams with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class MessageDetailTask implements Runnable {
    final MessageRequest owner;
    private final String gpmId;

    MessageDetailTask(MessageRequest owner, String gpmId) {
        this.owner = owner;
        this.gpmId = gpmId;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("gpmid", gpmId);
        JSONObject json = owner.client.requestJson(
                MessageRequest.messageDetailUrl, params, true);
        owner.handleResultWithParams(json, params, 3);
    }
}
