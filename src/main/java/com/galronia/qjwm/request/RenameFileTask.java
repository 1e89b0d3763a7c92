/*
 * Runnable that sends item id, its parentId, the new name and type, and the current uid to
 * FileRequest.fileRenameUrl. It passes the JSON reply to owner.handleResult with code 5.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class RenameFileTask implements Runnable {
   final  FileRequest owner;
    private final String id;
    private final String parentId;
    private final String name;
    private final String type;

     RenameFileTask(FileRequest owner, String id, String parentId, String name, String type) {this.owner = owner;
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.type = type;
    }

    @Override
    public void run() {
        HashMap<String,String> maps=new HashMap<>();
        // The uid comes from UserSession when run executes, not when the task is built.
        maps.put("uid",UserSession.getInstance().getUid());
        maps.put("id",id);
        maps.put("parentid",parentId);
        maps.put("name",name);
        maps.put("type",type);
        JSONObject jsonObject=this.owner.client.requestJson(FileRequest.fileRenameUrl,maps,true);
        this.owner.handleResult(jsonObject,5);
    }
}
