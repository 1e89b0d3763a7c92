/*
 * Front for account-related server calls. Each public method wraps its arguments in a Runnable
 * task, submits it to the executor inherited from BaseRequest and returns at once. Later, on the
 * executor's thread, the task reads the package-private URL constants and this object's client or
 * fileUploader and performs the call. It then passes the JSON reply to the owner's handle methods,
 * so no result is ever returned to the caller directly.
 */
package com.galronia.qjwm.request;

import java.io.File;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.api.FileUploader;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class AccountRequest extends BaseRequest {

    /**
     * Each URL is FileUtil.apiUrl with a fixed path appended, built once at class load; package
     * access lets the task classes read them.
     */
    static final String feedbackUrl = FileUtil.apiUrl + "more/feedback";

    static final String bindEmailUrl = FileUtil.apiUrl + "user/bindEmail";
    static final String weiboBindStateUrl = FileUtil.apiUrl + "user/weibobindstate";
    static final String bindWeiboUrl = FileUtil.apiUrl + "user/bindweibo";

    private static final String fileShareUrl = FileUtil.apiUrl + "file/fileshare";

    static final String capacityCheckUrl = FileUtil.apiUrl + "user/capacitycheck";
    static final String revenueShowUrl = FileUtil.apiUrl + "user/revenueshow";

    static final String offerAccountUrl = FileUtil.apiUrl + "offer/account";

    /**
     * Both the client and the uploader are shared by every task this object submits; tasks reach
     * them through their owner field.
     */
    AuthApi client = new AuthApi();
    FileUploader fileUploader = new FileUploader();

    public AccountRequest(MessageHub hub) {
        super(hub);
    }

    // 用户反馈
    public void submitFeedback(String uid, String content, String email) {
        executor.submit(new FeedbackTask(this, uid, content, email));
    }

    // 绑定邮箱
    public void bindEmail(String email) {
        executor.submit(new BindEmailTask(this, email));
    }

    // 获取微博绑定状态
    public void requestWeiboBindState() {
        executor.submit(new WeiboBindStateTask(this));
    }

    // 绑定微博
    public void bindWeibo(String type, String token, String openId) {
        executor.submit(new BindWeiboTask(this, type, token, openId));
    }

    // 存储容量信息
    public void requestCapacityCheck() {
        executor.submit(new CapacityCheckTask(this));
    }

    // 收益展示
    public void requestRevenueShow() {
        executor.submit(new RevenueShowTask(this));
    }

    // 积分账户
    public void requestOfferAccount() {
        executor.submit(new OfferAccountTask(this));
    }

    // 上传文件
    public void uploadFile(File file) {
        executor.submit(new FileShareTask(this, file));
    }
}
