/*
 * Forwards a click to NavTitle's navBackListener as onNavBack(1), and skips the call while that
 * listener is null.
 */
package com.galronia.qjwm.view.widget;

import android.view.View;

class NavTitleRightClickListener implements View.OnClickListener {
	final NavTitle title;

	NavTitleRightClickListener(NavTitle title) {
		this.title = title;
	}
	@Override
	public void onClick(View v) {
		if (title.navBackListener != null)
			title.navBackListener.onNavBack(1);
	}
}
