/*
 * Passes a delete-button click to the upload adapter's delete listener with the row position
 * captured at bind time; the adapter attaches it only while a listener exists.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
        final UploadListAdapter adapter;
		private final int position;

		DeleteClickListener(UploadListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			adapter.deleteClickListener.onDeleteClick(position);
		}
	}
