// Stand-in for the Umeng social share SDK: directShare sends nothing out; it records what was
// shared (readable by tests through the static getters) and calls the listener back as a
// completed share sheet would.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private static String lastSharedContent;
	private static SHARE_MEDIA lastSharedMedia;
	private static String lastSharedUrl;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private String shareContent;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setAppWebSite(SHARE_MEDIA media, String url) {
	}

	public void directShare(Activity activity, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		lastSharedContent = shareContent;
		lastSharedMedia = media;
		lastSharedUrl = config.targetUrl;
		listener.onComplete(media, 200, entity);
	}

	/** Test hook: the content of the last share made through any service, or null. */
	public static String getLastSharedContent() {
		return lastSharedContent;
	}

	/** Test hook: the link of the last share made through any service, or null. */
	public static String getLastSharedUrl() {
		return lastSharedUrl;
	}

	/** Test hook: the platform of the last share made through any service, or null. */
	public static SHARE_MEDIA getLastSharedMedia() {
		return lastSharedMedia;
	}
}
