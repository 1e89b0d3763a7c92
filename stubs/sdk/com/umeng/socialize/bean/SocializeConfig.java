// Stand-in for the Umeng social share SDK: platform settings of the share service. No platform is
// contacted, so the settings are accepted and not kept, except the link a share points to.
package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/** The link shares point to (the QQ platform's target URL), or null. */
	public String targetUrl;

	public WXPlatform supportWXPlatform(Context context, String appId, String contentUrl) {
		return new WXPlatform();
	}

	public WXPlatform supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		return new WXPlatform();
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public void supportQQPlatform(Activity activity, String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
	}

	/** A WeChat (friend or circle) platform added to the config; its title is not kept. */
	public static class WXPlatform {

		public void setWXTitle(String title) {
		}

		public void setCircleTitle(String title) {
		}
	}
}
