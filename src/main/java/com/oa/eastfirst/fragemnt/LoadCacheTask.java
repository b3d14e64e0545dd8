/*
 * Marks the fragment as loading, fetches a "refresh" page from the data loader, and saves the ids
 * and cache. It then posts PrepareListTask to the UI thread so the fragment shows the result.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.List;

class LoadCacheTask implements Runnable {
    final NewsFragment fragment;

    LoadCacheTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setLoading(true);
        this.fragment.mCurRefreshType = "refresh";
        this.fragment.topNewsList = (List) this.fragment.dataLoader.getData(this.fragment.mCurRefreshType, BaseApplication.ime);
        this.fragment.saveNewsIds();
        this.fragment.saveNewsCache();
        AppContextHolder.runOnUiThread(new PrepareListTask(this));
    }
}
