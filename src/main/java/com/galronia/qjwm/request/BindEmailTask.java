/*
 * Background task that sends the session user's uid and the given email to the bind-email URL
 * through the owner's client. It then passes the JSON reply to owner.handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class BindEmailTask implements Runnable {
    final AccountRequest owner;
    private final String email;

    BindEmailTask(AccountRequest owner, String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("email", email);
        JSONObject json = owner.client.requestJson(
                AccountRequest.bindEmailUrl, params, true);
        owner.handleResult(json, 3);
    }
}
