/*
 * Submits app-list, app-info and version-check calls as task objects to the inherited executor.
 * Each method returns at once, and the task later uses the package-private URLs and this object's
 * client.
 */
package com.galronia.qjwm.request;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class AppRequest extends BaseRequest {

    static final String appListUrl = FileUtil.apiUrl + "app/applist";
    static final String appInfoUrl = FileUtil.apiUrl + "app/appinfo";
    private static final String appDownloadUrl = FileUtil.apiUrl + "app/appdownload";
    // 检查版本的URL
    static final String versionCheckUrl = FileUtil.apiUrl + "more/versioncheck";

    /**
     * One client per AppRequest, shared by all the tasks it submits.
     */
    AuthApi client = new AuthApi();

    public AppRequest(MessageHub hub) {
        super(hub);
    }

    public void requestAppList(String type, String page, String number) {
        executor.submit(new PagedTypeTask(this, type, page, number));
    }

    public void requestAppInfo(String id) {
        executor.submit(new ItemIdTask(this, id));
    }

    public void checkVersion() {
        executor.submit(new VersionCheckTask(this));
    }

    public void requestVersionCheck() {
        executor.submit(new VersionNotifyTask(this));
    }
}
