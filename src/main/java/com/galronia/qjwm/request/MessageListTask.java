/*
 * Background task that requests one page of messages for the session user, with the page size
 * fixed at 100. It hands the JSON reply to owner.handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class MessageListTask implements Runnable {
    final MessageRequest owner;
    private final String page;

    MessageListTask(MessageRequest owner, String page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("page", page);
        params.put("number", "100");
        JSONObject json = owner.client.requestJson(
                MessageRequest.messageListUrl, params, true);
        owner.handleResult(json, 3);
    }
}
