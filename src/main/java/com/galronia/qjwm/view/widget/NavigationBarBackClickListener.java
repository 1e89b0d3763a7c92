/*
 * On a click, reads the "path" of the first pathStack entry, truncates the bar to index 0, reports
 * that path to the listener, and hides the back image.
 */
package com.galronia.qjwm.view.widget;

import android.view.View;

class NavigationBarBackClickListener implements View.OnClickListener {
	final NavigationBar bar;

	NavigationBarBackClickListener(NavigationBar nav) {
		this.bar = nav;
	}
	@Override
	public void onClick(View v) {
		String path = (String) bar.pathStack.get(0).get("path");
		bar.truncateTo(0);
		bar.listener.onNavClick(0, path);
		bar.backImage.setVisibility(View.GONE);
	}
}
