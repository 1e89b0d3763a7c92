/*
 * Forwards a tap on a row's select area to the adapter's select listener, with the position and
 * the row's "selectstatus" parsed as an integer at the moment of the tap.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class FileSelectClickListener implements View.OnClickListener {

	final FileSelectAdapter adapter;

	private final int position;

	FileSelectClickListener(final FileSelectAdapter adpt,
			final int positionParam) {
		adapter = adpt;
		position = positionParam;
	}

	@Override
	public void onClick(final View view) {
		int selectStatus = Integer.parseInt(adapter.items.get(position)
				.get("selectstatus").toString());
		adapter.listener.onSelect(position, selectStatus);
	}

}
