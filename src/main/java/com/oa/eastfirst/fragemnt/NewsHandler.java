/*
 * Calls baseShow on the NewsFragment for messages 0 and 1, and ignores every message while the
 * fragment is loading.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
    final NewsFragment fragment;

    NewsHandler(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (!this.fragment.isLoading()) {
            if (message.what == 0) {
                // Message 0 switches to the cached top news only once, when the fragment is ready
                // and the cache is non-empty. Clearing ready makes later messages skip this step.
                if (this.fragment.ready && this.fragment.cachedTopNews != null && this.fragment.cachedTopNews.size() > 0) {
                    this.fragment.useCachedTopNews = true;
                    this.fragment.ready = false;
                }
                this.fragment.baseShow(null);
            } else if (message.what == 1) {
                this.fragment.baseShow(null);
            }
            super.handleMessage(message);
        }
    }
}
