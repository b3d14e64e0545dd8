/*
 * Applies the result of a load-more request on the UI thread. It sets the adapter's load state
 * from the returned list and appends the new items to the fragment's news list.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;

import java.util.List;

class LoadMoreResultTask implements Runnable {
    final List list;
    final LoadMoreThread loader;

    LoadMoreResultTask(LoadMoreThread loadMoreThread, List list) {
        this.loader = loadMoreThread;
        this.list = list;
    }

    @Override
    public void run() {
        // Nothing happens when the news list is empty.
        if (this.loader.fragment.newsList.size() - 1 >= 0) {
            if (this.list != null) {
                // An empty page marks the end of the data. A null list means the request failed,
                // and the footer is redrawn in the error state.
                if (this.list.size() == 0) {
                    this.loader.fragment.adapter.currentLoadState = NewsFragment.stateNoMore;
                    BaseApplication.currentType = "no_more";
                } else {
                    this.loader.fragment.adapter.currentLoadState = NewsFragment.stateNormal;
                }
            } else {
                if (this.loader.fragment.adapter != null) {
                    this.loader.fragment.adapter.currentLoadState = NewsFragment.stateError;
                    this.loader.fragment.adapter.updateLoadMoreState();
                }
            }
            // Items are appended only when there is data and the fragment is still attached.
            // addBaiduAbTolist gets the new list size before the adapter is notified.
            if (this.list != null && this.loader.fragment.isAdded()) {
                this.loader.fragment.newsList.addAll(this.list);
                this.loader.fragment.addBaiduAbTolist(this.loader.fragment.getNewsList(), this.loader.fragment.newsList.size());
                this.loader.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
