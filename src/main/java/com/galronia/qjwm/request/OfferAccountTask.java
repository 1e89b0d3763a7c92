/*
 * Background task that sends the session uid to the offer-account URL and passes the reply to
 * owner.handleOkOnly with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class OfferAccountTask implements Runnable {
    final AccountRequest owner;

    OfferAccountTask(AccountRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        JSONObject json = owner.client.requestJson(
                AccountRequest.offerAccountUrl, params, true);
        owner.handleOkOnly(json, 3);
    }
}
