/*
 * Background task that asks the friend-dynamic URL for one page about the friend identified by
 * fid, sending the session uid as well. The reply goes to owner.handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class FriendDynamicTask implements Runnable {
    final FriendRequest owner;
    private final String page;
    private final String fid;

    FriendDynamicTask(FriendRequest owner, String fid, String page) {
        this.owner = owner;
        this.fid = fid;
        this.page = page;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("fid", fid);
        params.put("page", page);
        // The page size is fixed at ten; callers choose only which page.
        params.put("number", "10");
        JSONObject json = owner.client.requestJson(
                FriendRequest.friendDynamicUrl, params, true);
        owner.handleResult(json, 3);
    }
}
