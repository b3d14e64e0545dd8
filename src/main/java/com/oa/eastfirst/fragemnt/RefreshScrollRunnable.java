/*
 * Reloads the subscribe fragment's news like RefreshDataRunnable. It persists, caches and posts
 * ScrollToTopRunnable only when the loader returns a result.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppContextHolder;

class RefreshScrollRunnable implements Runnable {
    final SubscribeNewsFragment fragment;

    RefreshScrollRunnable(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setLoading(true);
        this.fragment.searchInfo = this.fragment.newsLoader.loadNews("refresh", this.fragment.titleUrl, this.fragment.titleName, "", "", "");
        if (fragment.searchInfo != null) {
            this.fragment.newsList = fragment.searchInfo.getNewsList();
            this.fragment.newsList = fragment.searchInfo.getNewsList();
            this.fragment.persistNews();
            this.fragment.cacheNewsUrls();
            AppContextHolder.post((new ScrollToTopRunnable(this)));
        } else {
            fragment.newsList = null;
            this.fragment.setLoading(false);
        }

    }
}
