/*
 * Reports the end of a direct share from SocialShareDialog as a short toast on the dialog's
 * context.
 */
package com.galronia.qjwm.view.widget;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

	final SocialShareDialog dialog;

	ShareResultListener(SocialShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		// The toast text does not depend on platform or eCode.
		Toast.makeText(dialog.getContext(), "分享完成", Toast.LENGTH_SHORT).show();
	}

}
