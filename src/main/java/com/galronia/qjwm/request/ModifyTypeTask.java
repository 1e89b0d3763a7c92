/*
 * Runnable that sends record id with two type values, type1 and type2, plus the current uid
 * through the owner's client. It passes the reply to owner.handleResult with code 5, the code
 * CreateFolderTask and RenameFileTask also use.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class ModifyTypeTask implements Runnable {
   final  FileRequest owner;
    private final String id;

    private final String type1;
    private final String type2;

     ModifyTypeTask(FileRequest owner, String id,String type1,String type2) {this.owner = owner;
        this.id = id;
        this.type1 =type1;
        this.type2 =type2;
    }

    @Override
    public void run() {
        HashMap<String,String> maps=new HashMap<>();
        maps.put("uid",UserSession.getInstance().getUid());
        maps.put("id",id);
        maps.put("type1",type1);
        maps.put("type2",type2);
        JSONObject jsonObject=this.owner.client.requestJson(FileRequest.fileDeleteUrl,maps,true);
        this.owner.handleResult(jsonObject,5);
    }
}
