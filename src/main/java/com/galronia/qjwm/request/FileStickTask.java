/*
 * Runnable that sends the isStick value for item fid of the given type to FileRequest.fileStickUrl
 * with the current uid. The reply goes to owner.handleOkOnly with code 15.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.UserSession;

class FileStickTask implements Runnable {
   final  FileRequest owner;
    private final String fid;

    private final String type;

    private final String isStick;

     FileStickTask(FileRequest owner, String fid, String type, String isStick) {this.owner = owner;
        this.fid = fid;
        this.type = type;
        this.isStick=isStick;
    }

    @Override
    public void run() {
        HashMap<String,String> maps=new HashMap<>();
        // uid is read when run executes, not when the task is built.
        maps.put("uid", UserSession.getInstance().getUid());
        maps.put("fid",fid);
        maps.put("type",type);
        maps.put("isstick",isStick);
        JSONObject jsonObject=this.owner.client.requestJson(FileRequest.fileStickUrl,maps,true);
        this.owner.handleOkOnly(jsonObject,15);
    }
}
