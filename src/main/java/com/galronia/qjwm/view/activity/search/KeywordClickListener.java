/*
 * A click on the keyword field drops its focus and then requests it again, leaving the field
 * focused.
 */
package com.galronia.qjwm.view.activity.search;

import android.view.View;

class KeywordClickListener implements View.OnClickListener {
	final FileSearch fileSearch;

	KeywordClickListener(FileSearch fileSearch) {
		this.fileSearch = fileSearch;
	}

	@Override
	public void onClick(View v) {
		fileSearch.keywordInput.clearFocus();
		fileSearch.keywordInput.requestFocus();
	}
}
