/*
 * Background task that posts the session uid, the given type and access token, and an optional
 * open id to the Weibo bind URL. It then hands the JSON reply to owner.handleResult with code 4.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class BindWeiboTask implements Runnable {
    final AccountRequest owner;
    private final String type;
    private final String openId;
    private final String token;

    BindWeiboTask(AccountRequest owner, String type, String token, String openId) {
        this.owner = owner;
        this.type = type;
        this.token = token;
        this.openId = openId;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("type", type);
        params.put("access_token", token);
        // When openId is null, the open_id key is left out of the map entirely rather than sent
        // with a null value.
        if (openId != null) {
            params.put("open_id", openId);
        }
        JSONObject json = owner.client.requestJson(
                AccountRequest.bindWeiboUrl, params, true);
        owner.handleResult(json, 4);
    }
}
