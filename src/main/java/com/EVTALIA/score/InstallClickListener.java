/*
 * Passes install-button taps to owner.installApk, which opens the system installer on the
 * downloaded file.
 */
package com.EVTALIA.score;

import android.view.View;

class InstallClickListener  implements android.view.View.OnClickListener {
	final  ApkDownloadView owner;
	
	InstallClickListener(ApkDownloadView apkDownloadView) {
		this.owner = apkDownloadView;
	}

	@Override
	public void onClick(View v) {
		owner.installApk();
		
	
	}

}
