/*
 * Empties the search view's keyword list on click, saves the now empty list, then switches the
 * view to mode 0.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener{
	final SearchView searchView;

	ClearHistoryClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		searchView.searchKeys.clear();
		searchView.saveSearchKeys();
		searchView.setMode(0);
	}
}
