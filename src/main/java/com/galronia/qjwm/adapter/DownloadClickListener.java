/*
 * Reports a tap on a download row's delete image to the adapter's delete listener, with the row
 * position fixed when this listener was created.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

	final DownloadListAdapter adapter;

	private final int position;

	DownloadClickListener(final DownloadListAdapter adpt,
			final int positionParam) {
		adapter = adpt;
		position = positionParam;
	}

	@Override
	public void onClick(final View view) {
		adapter.listener.onDownloadDeleteClick(position);
	}

}
