/*
 * Fetches the next page of subscribed news and posts it through AppContextHolder to
 * ApplyListRunnable. Nothing is fetched while newsItems is empty, since positonCount is then -1.
 */
package com.oa.eastfirst.fragemnt;

import java.util.List;

import com.oa.eastfirst.util.AppContextHolder;

class LoadSubscribeListRunnable implements Runnable {
    final SubscribeNewsFragment fragment;

    LoadSubscribeListRunnable(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int positonCount = fragment.newsItems.size() - 1;
        if (positonCount >= 0) {
            final List list = fragment.fetchMoreNews();
            AppContextHolder.post(new ApplyListRunnable(this, list));
        }
    }
}
