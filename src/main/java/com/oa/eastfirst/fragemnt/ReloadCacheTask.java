/*
 * Works like LoadCacheTask: marks the fragment as loading, fetches a "refresh" page, and saves the
 * ids and cache. It then posts ReloadScrollTask so the UI also jumps back to the top.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.List;

class ReloadCacheTask implements Runnable {
    final NewsFragment fragment;

    ReloadCacheTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setLoading(true);
        this.fragment.mCurRefreshType = "refresh";
        this.fragment.topNewsList = (List) this.fragment.dataLoader.getData(this.fragment.mCurRefreshType, BaseApplication.ime);
        this.fragment.saveNewsIds();
        this.fragment.saveNewsCache();
        AppContextHolder.runOnUiThread(new ReloadScrollTask(this));
    }
}
