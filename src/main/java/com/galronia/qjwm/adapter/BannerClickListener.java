/*
 * Forwards a banner page click to the adapter's page listener, passing the position captured when
 * the page was built; when no listener is set, the click does nothing.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	final BannerAdapter adapter;
	private final int position;

	BannerClickListener(BannerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.pageClickListener != null) {
			adapter.pageClickListener.onPageClick(position);
		}
	}
}
