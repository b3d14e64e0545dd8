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
        // Messages that arrive while loading are dropped, not deferred. What 0 also marks the URLs
        // ready when the fragment was waiting and urlList is not empty.
        if (!this.fragment.isLoading()) {
            if (message.what == 0) {
                if (this.fragment.waitingForUrls && this.fragment.urlList != null && this.fragment.urlList.size() > 0) {
                    this.fragment.urlsReady = true;
                    this.fragment.waitingForUrls = false;
                }
                this.fragment.baseShow(null);
            } else if (message.what == 1) {
                this.fragment.baseShow(null);
            }
            super.handleMessage(message);
        }
    }
}
