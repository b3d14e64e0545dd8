/*
 * Loads the fragment's next page off the main thread. If the fragment is still attached, it hands
 * the list, which may be null, to LoadMoreResultTask on the UI thread.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppContextHolder;

import java.util.List;

class LoadMoreThread extends Thread {
    final NewsFragment fragment;

    LoadMoreThread(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List list = this.fragment.loadNextPage();
        if (this.fragment.isAdded()) {
            AppContextHolder.runOnUiThread(new LoadMoreResultTask(this, list));
        }
    }
}
