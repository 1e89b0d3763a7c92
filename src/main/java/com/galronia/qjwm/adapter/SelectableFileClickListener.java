/*
 * Handles a tap on a file row's select button by parsing that row's "selectstatus" as an integer
 * and passing it, with the position captured at bind time, to the adapter's select listener.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class SelectableFileClickListener implements View.OnClickListener {

	final SelectableFileAdapter adapter;

	private final int position;

	SelectableFileClickListener(final SelectableFileAdapter adpt,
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
