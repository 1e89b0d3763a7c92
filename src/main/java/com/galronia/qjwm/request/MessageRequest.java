/*
 * Submits message list, status-change, count and detail requests as tasks on the inherited
 * executor. Each method returns at once, and the task later uses the package-private URLs and this
 * object's client.
 */
package com.galronia.qjwm.request;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class MessageRequest extends BaseRequest {

    static final String messageListUrl = FileUtil.apiUrl + "user/messagelist";
    static final String changeMessageStatusUrl = FileUtil.apiUrl + "user/changemsgstatus";
    static final String messageCountUrl = FileUtil.apiUrl + "user/messagecount";
    static final String messageDetailUrl = FileUtil.apiUrl + "user/messagedetail";

    /**
     * One client per MessageRequest, shared by all four task kinds through their owner field.
     */
    AuthApi client = new AuthApi();

    public MessageRequest(MessageHub hub) {
        super(hub);
    }

    public void requestMessageList(String page) {
        executor.submit(new MessageListTask(this, page));
    }

    /**
     * msgIds goes to the server as one string, exactly as the caller built it.
     */
    public void changeMessageStatus(String msgIds, String status) {
        executor.submit(new MessageStatusTask(this, msgIds, status));
    }

    public void requestMessageCount() {
        executor.submit(new MessageCountTask(this));
    }

    // 获取消息详情
    public void requestMessageDetail(String gpmId) {
        executor.submit(new MessageDetailTask(this, gpmId));
    }
}
