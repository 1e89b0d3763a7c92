/*
 * Runnable that posts to FileRequest.fileMoveUrl for the current uid. The constructor's fileId is
 * stored as id and sent under "id", together with the target folderId and type. The reply goes to
 * owner.handleResult with code 4.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class MoveFileTask implements Runnable {
   final  FileRequest owner;
    private final String id;

    private final String folderId;

    private final String type;

     MoveFileTask(FileRequest owner, String fileId,String folderId,String type) {this.owner = owner;
        this.id = fileId;
        this.folderId =folderId;
        this.type =type;
    }

    @Override
    public void run() {
        HashMap<String,String> maps=new HashMap<>();
        maps.put("uid",UserSession.getInstance().getUid());
        maps.put("id",id);
        maps.put("folderid",folderId);
        maps.put("type",type);
        JSONObject jsonObject=this.owner.client.requestJson(FileRequest.fileMoveUrl,maps,true);
        this.owner.handleResult(jsonObject,4);
    }
}
