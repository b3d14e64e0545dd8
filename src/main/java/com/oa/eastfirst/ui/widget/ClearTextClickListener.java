/*
 * On click, empties the search box, switches the search view to mode 2 and sets hasSearchRequest
 * to false.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener{
	final SearchView searchView;

	ClearTextClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		searchView.searchEdit.setText("");
		searchView.setMode(2);
		searchView.hasSearchRequest = false;
	}
}
