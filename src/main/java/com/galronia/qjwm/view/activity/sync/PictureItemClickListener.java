/*
 * Toggles the folder at the tapped grid position on the selector, then refreshes the grid adapter
 * so the new selection state is drawn.
 */
package com.galronia.qjwm.view.activity.sync;

import android.view.View;
import android.widget.AdapterView;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
	final PictureBackupSelector selector;

	PictureItemClickListener(PictureBackupSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selector.toggleFolder(position);
		selector.gridAdapter.notifyDataSetChanged();
	}
}
