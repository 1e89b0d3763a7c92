/*
 * Background task that fetches one page of the session user's friend list, sending the uid, the
 * page and a fixed page size of 10 to the friend-list URL. It then calls handleResult with code 3.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class FriendListTask implements Runnable {
    final FriendRequest owner;
    private final String page;

    FriendListTask(FriendRequest owner, String page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance()
                .getUid());
        params.put("page", page);
        params.put("number", "10");
        JSONObject json = owner.client.requestJson(
                FriendRequest.friendListUrl, params, true);
        owner.handleResult(json, 3);
    }
}
