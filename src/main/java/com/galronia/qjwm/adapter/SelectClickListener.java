/*
 * On click, reads the row's current selectstatus from the adapter's items and passes it, with the
 * position, to the adapter's select listener; the adapter attaches this listener class only when
 * that select listener is set.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
	private final int position;

	SelectClickListener(MessageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int selectStatus = Integer.parseInt(adapter.items.get(position).get("selectstatus").toString());
		adapter.selectListener.onSelect(position, selectStatus);
	}
}
