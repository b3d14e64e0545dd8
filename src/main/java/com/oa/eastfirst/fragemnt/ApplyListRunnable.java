/*
 * Runs on the thread it is posted to and applies a page of subscribed news that
 * LoadSubscribeListRunnable fetched. It picks the fragment's next lastCount from the page size,
 * appends the items, lets addBaiduAbTolist work on the grown list and refreshes the adapter.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;

import java.util.List;

class ApplyListRunnable implements Runnable {
    final LoadSubscribeListRunnable loader;
    final List list;

    ApplyListRunnable(LoadSubscribeListRunnable loader, List list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run() {
        if (list != null) {
            // A page of 19 or more items counts as full, so lastCount returns to defaultCount; a
            // page of 12 sets maxRetries and marks currentType as no_more.
            if (list.size() >= 19) {
                this.loader.fragment.lastCount = this.loader.fragment.defaultCount;
            } else if (list.size() < 19 && list.size() >= 0) {
                this.loader.fragment.lastCount = this.loader.fragment.maxRetries;
                BaseApplication.currentType = "no_more";
            }
        } else {
            this.loader.fragment.lastCount = this.loader.fragment.noSelection;
        }

        if (list != null) {
            this.loader.fragment.newsItems.addAll(list);
            this.loader.fragment.addBaiduAbTolist(this.loader.fragment.newsItems, this.loader.fragment.newsItems.size());
            this.loader.fragment.adapter.notifyDataSetChanged();
        }
    }
}
