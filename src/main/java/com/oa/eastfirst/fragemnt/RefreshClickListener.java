/*
 * Asks the adapter's owning fragment to refresh and scroll to the top. A click does nothing when
 * the adapter has no fragment.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final NewsFragment.NewsListAdapter adapter;

    RefreshClickListener(NewsFragment.NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment != null) {
            adapter.fragment.refreshAndScrollToTop();
        }
    }
}
