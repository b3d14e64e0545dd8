package com.oa.eastfirst.fragemnt;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final NewsFragment.NewsListAdapter adapter;

    LoadMoreClickListener(NewsFragment.NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Resets the list's load-more state before retrying. Nothing loads if there
        // is no category.
        adapter.currentLoadState = NewsFragment.stateNormal;
        adapter.updateLoadMoreState();
        if (adapter.fragment != null) {
            adapter.fragment.loadMore();
        }
    }
}
