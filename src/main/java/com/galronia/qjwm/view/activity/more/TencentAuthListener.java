/*
 * Handles the result of Tencent Weibo single sign-on for the bind screen. When the Weibo client is
 * missing or its version does not match, it falls back to the web AuthActivity and waits for a
 * result. On failure it shows a toast. On success it saves the token fields as shared preferences
 * and binds the account.
 */
package com.galronia.qjwm.view.activity.more;

import android.content.Context;
import android.content.Intent;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentAuthListener implements OnAuthListener{
    final MoreBindWeibo weibo;
    private final Context context;

    TencentAuthListener(MoreBindWeibo weibo, Context context) {
        this.weibo = weibo;
        this.context = context;
    }
    @Override
    public void onWeiBoNotInstalled() {
        // Not installed and version mismatch both take the same web fallback, under
        // MoreBindWeibo.requestCode.
        Intent intent = new Intent(weibo, AuthActivity.class);
        weibo.startActivityForResult(intent, MoreBindWeibo.requestCode);
    }

    @Override
    public void onWeiboVersionMisMatch() {
        Intent intent = new Intent(weibo, AuthActivity.class);
        weibo.startActivityForResult(intent, MoreBindWeibo.requestCode);
    }

    @Override
    public void onAuthFail(int result, String err) {
        weibo.showToast("授权失败");
    }

    @Override
    public void onAuthPassed(String name, WeiboToken token) {
        // Every value is stored as a string; expiresIn is converted with String.valueOf.
        Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
        Util.saveSharePersistent(context,"EXPIRES_IN", String.valueOf(token.expiresIn));
        Util.saveSharePersistent(context,"OPEN_ID", token.openID);
        Util.saveSharePersistent(context,"REFRESH_TOKEN", "");
        Util.saveSharePersistent(context,"CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
        // Authorization time is stored in whole seconds, e.g. a millisecond clock of 1700000000123
        // is saved as 1700000000.
        Util.saveSharePersistent(context,"AUTHORIZETIME",
                String.valueOf(System.currentTimeMillis() / 1000L));
        // Binding uses the token just received, not the copy saved above.
        weibo.bindApi.bindWeibo("1", token.accessToken, token.openID);
    }
}
