/*
 * Runnable that walks the given list and deletes each element through one BookmarkDao opened with
 * the true flag, matching rows by title and time. Every element must be a WebsiteInfo or the cast
 * fails. The list reference is held as passed, so it is read as it stands when run() executes.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.store.BookmarkDao;
import com.oa.eastfirst.domain.WebsiteInfo;

import java.util.ArrayList;

class SaveHistoryRunnable
        implements Runnable
{

    SaveHistoryRunnable(FavoritesActivity favoritesActivity, ArrayList arraylist)
    {
        activity = favoritesActivity;
        list = arraylist;
    }

    @Override
    public void run()
    {
        BookmarkDao bookmarkDao = new BookmarkDao(activity, true);
        for(int i = 0; i < list.size(); i++) {
            WebsiteInfo site = (WebsiteInfo) list.get(i);
            bookmarkDao.delete(site.getTitle(), site.getTime());
        }
    }

    final FavoritesActivity activity;
    final ArrayList list;
}
