/*
 * Reads all bookmarks through a BookmarkDao built with true and stores them in websiteInfos. It
 * then posts PostFavoritesTask to the activity's handler, so the adapter is updated on the
 * handler's thread.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.store.BookmarkDao;

import java.util.List;

class LoadFavoritesTask implements Runnable {
    final FavoritesActivity activity;

    LoadFavoritesTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BookmarkDao bookmarkDao = new BookmarkDao(
                activity, true);
        List<WebsiteInfo> bookInfos = bookmarkDao
                .queryAll();
        activity.websiteInfos = bookInfos;
        activity.handler
                .post(new PostFavoritesTask(this));
    }
}
