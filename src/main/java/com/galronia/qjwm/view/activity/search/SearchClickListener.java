/*
 * Starts a fresh search: hides the soft keyboard, resets paging to page 1, empties the current
 * results, shows a loading dialog and requests the first page for the typed keyword.
 */
package com.galronia.qjwm.view.activity.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchClickListener implements View.OnClickListener {
	final FileSearch fileSearch;

	SearchClickListener(FileSearch fileSearch) {
		super();
		this.fileSearch = fileSearch;
	}

	@Override
	public void onClick(View v) {
		// hideSoftKey
		InputMethodManager imm = (InputMethodManager) fileSearch
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fileSearch.searchButton.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		fileSearch.moreText.setVisibility(View.GONE);
		fileSearch.page = 1;
		// The list is emptied before the request so that results for the old keyword never mix
		// with the new ones.
		fileSearch.fileItems.clear();
		fileSearch.adapter.notifyDataSetChanged();

		String keyword = fileSearch.keywordInput.getText().toString();
		fileSearch.showLoading("正在搜索文件...");
		fileSearch.searcher.searchFiles(keyword, String.valueOf(fileSearch.page));
	}
}
