/*
 * Handles a tap on a file row's select button by parsing that row's current "selectstatus" as an
 * integer and passing it, with the position, to the adapter's select listener.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class FileClickListener implements View.OnClickListener {

	final FileListAdapter adapter;

	private final int position;

	FileClickListener(final FileListAdapter adpt,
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
