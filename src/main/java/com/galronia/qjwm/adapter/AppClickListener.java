/*
 * Forwards a click on an app row to the adapter's item listener, passing the row position captured
 * when this listener was built.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class AppClickListener implements View.OnClickListener {

	final AppListAdapter adapter;

	private final int position;

	AppClickListener(final AppListAdapter adpt, final int positionParam) {
		adapter = adpt;
		position = positionParam;
	}

	@Override
	public void onClick(final View view) {
		adapter.listener.onItemClick(position);
	}

}
