/*
 * Background task that sends the session uid, the message ids string and the new status to the
 * change-status URL. It then hands the reply and those parameters to handleResultWithParams with
 * code 4.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class MessageStatusTask implements Runnable {
    final MessageRequest owner;
    private final String status;
    private final String msgIds;

    MessageStatusTask(MessageRequest owner, String msgIds, String status) {
        this.owner = owner;
        this.msgIds = msgIds;
        this.status = status;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("msgids", msgIds);
        params.put("status", status);
        JSONObject json = owner.client.requestJson(
                MessageRequest.changeMessageStatusUrl, params, true);
        owner.handleResultWithParams(json, params, 4);
    }
}
