/*
 * On tap, sets the current keyword as the search parameters with the other three empty, then calls
 * search with false; the load more path passes true.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class SearchClickListener implements View.OnClickListener{
	final SearchView searchView;

	SearchClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		searchView.setSearchParams(searchView.searchKeyword, "", "", ""); 
		searchView.search(false);
	}
}
