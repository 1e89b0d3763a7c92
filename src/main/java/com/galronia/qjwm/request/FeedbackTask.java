/*
 * Background task that posts the given uid, feedback content and email to the feedback URL. It
 * hands the JSON reply to owner.handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

class FeedbackTask implements Runnable {
    private final String email;
    final AccountRequest owner;
    private final String uid;
    private final String content;

    FeedbackTask(AccountRequest owner, String uid, String content, String email) {
        this.owner = owner;
        this.uid = uid;
        this.content = content;
        this.email = email;
    }

    @Override
    public void run() {

        HashMap<String, String> params = new HashMap<>();
        // Uses the uid passed in by the caller, unlike every other AccountRequest task, which
        // reads it from UserSession.
        params.put("uid", uid);
        params.put("content", content);
        params.put("email", email);

        JSONObject json = owner.client.requestJson(
                AccountRequest.feedbackUrl, params, true);
        owner.handleResult(json, 3);
    }
}
