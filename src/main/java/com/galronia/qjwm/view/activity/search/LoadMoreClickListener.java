/*
 * Requests the next result page for the keyword in the field. The pre-increment stores the new
 * page first, so page 1 becomes 2.
 */
package com.galronia.qjwm.view.activity.search;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final FileSearch fileSearch;

	LoadMoreClickListener(FileSearch fileSearch) {
		super();
		this.fileSearch = fileSearch;
	}

	@Override
	public void onClick(View v) {
		String keyword = fileSearch.keywordInput.getText().toString();
		fileSearch.searcher.searchFiles(keyword, String
				.valueOf(++fileSearch.page));
	}
}
