/*
 * Runnable that asks the server to create folder folderName under parentId for the current uid.
 * The request goes through the owner's client, and the JSON reply is handed to owner.handleResult
 * with code 5.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class CreateFolderTask implements Runnable {
   final  FileRequest owner;
    private final String folderName;

    private final String parentId;

     CreateFolderTask(FileRequest owner, String name, String parentId) {this.owner = owner;
        this.folderName = name;
        this.parentId =parentId;
    }

    @Override
    public void run() {
        HashMap<String,String> maps=new HashMap<>();
        maps.put("uid",UserSession.getInstance().getUid());
        maps.put("foldername",folderName);
        maps.put("parentid",parentId);
        JSONObject jsonObject=this.owner.client.requestJson(FileRequest.folderAddUrl,maps,true);
        this.owner.handleResult(jsonObject,5);
    }
}
