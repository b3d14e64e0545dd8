/*
 * Reloads the subscribe fragment's news in refresh mode and stores the result's news list, or null
 * when the load returns nothing. It then persists and caches the news and posts
 * RefreshDoneRunnable through AppContextHolder so onNewsLoaded runs.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppContextHolder;

class RefreshDataRunnable implements Runnable {
    final SubscribeNewsFragment fragment;

    RefreshDataRunnable(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setLoading(true);
        fragment.searchInfo = this.fragment.newsLoader.loadNews("refresh", this.fragment.titleUrl, this.fragment.titleName, "", "", "");
        if (fragment.searchInfo != null) {
            fragment.newsList = fragment.searchInfo.getNewsList();
        } else {
            fragment.newsList = null;
        }

        this.fragment.persistNews();
        this.fragment.cacheNewsUrls();
        AppContextHolder.post(new RefreshDoneRunnable(this));
    }
}
