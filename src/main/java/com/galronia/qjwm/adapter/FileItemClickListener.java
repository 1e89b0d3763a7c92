/*
 * Passes a click on a search row's download button to the adapter's item listener, together with
 * the row position captured at bind time.
 */
package com.galronia.qjwm.adapter;

import android.view.View;

class FileItemClickListener implements View.OnClickListener {
        final FileSearchAdapter adapter;
		private final int position;

		FileItemClickListener(FileSearchAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			adapter.itemClickListener.onDownloadClick(position);
		}
	}
