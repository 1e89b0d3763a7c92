/*
 * Background task that asks the Weibo bind-state URL about the session user and gives the reply to
 * owner.handleResult with code 11.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class WeiboBindStateTask implements Runnable {
    final AccountRequest owner;

    WeiboBindStateTask(AccountRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        JSONObject json = owner.client.requestJson(
                AccountRequest.weiboBindStateUrl, params, true);
        owner.handleResult(json, 11);
    }
}
