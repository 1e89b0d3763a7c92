/*
 * Background task that sends the session uid to the message-count URL. It passes both the reply
 * and its parameter map to handleResultWithParams with code 14.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class MessageCountTask implements Runnable {
    final MessageRequest owner;

    MessageCountTask(MessageRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        JSONObject json = owner.client.requestJson(
                MessageRequest.messageCountUrl, params, true);
        owner.handleResultWithParams(json, params, 14);
    }
}
