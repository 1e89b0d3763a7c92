/*
 * Runnable that fetches one page of the list for fid and type and caches a successful reply. It
 * passes both the reply and the request parameters to the owner.
 */
package com.galronia.qjwm.request;

import java.util.HashMap;

import org.json.JSONObject;

import com.galronia.qjwm.util.FileListManager;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;

class FilePageTask implements Runnable {
   final  FileRequest owner;
    private final String fid;

    private final String type;

    private final String page;

    private final String[] cacheKeys;

     FilePageTask(FileRequest owner, String fid,String type,String page,String[] cacheKey) {this.owner = owner;
        this.fid = fid;
        this.type=type;
        this.page =page;
        this.cacheKeys =cacheKey;
    }

    @Override
    public void run() {
        HashMap<String,String> maps = new HashMap<String, String>();
        maps.put("uid", UserSession.getInstance().getUid());
        maps.put("fid",fid);
        maps.put("type",type);
        maps.put("page",page);
        // The page size is fixed at 10000 entries per request.
        maps.put("number","10000");
        try {
            JSONObject jsonObject =this.owner.client.requestJson(FileRequest.listUrl,maps,true);
            // Only replies whose ret is "0" are cached, under a key joined from listUrl and
            // cacheKeys. The handler is called either way.
            if(jsonObject.getString("ret").equals("0")){
                FileListManager.getInstance().put(FileUtil.joinWithUnderscore(FileRequest.listUrl,cacheKeys),jsonObject.toString());
            }
            this.owner.handleOkOnlyWithParams(jsonObject,maps,3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
