/*
 * Submits friend-list and friend-dynamic requests as tasks on the inherited executor and returns
 * at once. The tasks later read the package-private URLs and the client from this object.
 */
package com.galronia.qjwm.request;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class FriendRequest extends BaseRequest {

    static final String friendListUrl = FileUtil.apiUrl + "friend/friendlist";
    private static final String friendDynamicPathUrl = FileUtil.apiUrl + "/friend/frienddynamic";
    static final String friendDynamicUrl = FileUtil.apiUrl + "friend/frienddynamic";

    /**
     * One client per FriendRequest, shared by both task kinds through their owner field.
     */
    AuthApi client = new AuthApi();

    public FriendRequest(MessageHub hub) {
        super(hub);
    }

    public void requestFriendList(String page) {
        executor.submit(new FriendListTask(this, page));
    }

    public void requestFriendDynamic(String fid, String page) {
        executor.submit(new FriendDynamicTask(this, fid, page));
    }
}
