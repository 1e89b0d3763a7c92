/*
 * Runnable that requests the name list for one type and the current uid from
 * FileRequest.fileNameListUrl. It hands the JSON reply to owner.handleResult with code 3, the same
 * code FilePageTask passes to its handler.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ListTypeTask implements Runnable {
   final  FileRequest owner;
    private final String type;

     ListTypeTask(FileRequest owner, String type) {this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("uid",UserSession.getInstance().getUid());
        maps.put("type",type);
        JSONObject jsonObject = this.owner.client.requestJson(FileRequest.fileNameListUrl, maps, true);
        this.owner.handleResult(jsonObject,3);
    }
}
