/*
 * Recaches the fragment's news URLs while holding its lock, then posts SubscribeUpdateRunnable to
 * rebuild the list and refresh the adapter.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppContextHolder;

class SubscribeRefreshRunnable implements Runnable {
    final SubscribeNewsFragment fragment;

    SubscribeRefreshRunnable(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        synchronized (this.fragment.lock) {
            fragment.cacheNewsUrls();
            AppContextHolder.post(new SubscribeUpdateRunnable(this));
        }
    }
}
