/*
 * Answers the news list's load more callback by calling search with true, unlike the button and
 * keyboard paths, which pass false.
 */
package com.oa.eastfirst.ui.widget;

import com.oa.eastfirst.adapter.NewsListAdapter;

class SearchToggleListener implements NewsListAdapter.OnLoadMoreListener{
	final SearchView searchView;

	SearchToggleListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void loadMore() {
		searchView.search(true);
	}
}
