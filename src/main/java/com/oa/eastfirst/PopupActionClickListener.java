/*
 * Confirm handler for the favorites screen's delete dialog, where the action code picks the
 * target. Code 3 clears all history, 0 removes one bookmark, 1 one favorite, 2 one history entry,
 * and 4 the selected bookmarks. For codes 0 to 3 it first edits the in-memory list and refreshes
 * its adapter, so the screen changes at once. It then queues a runnable on TaskExecutor that reads
 * activity, info and item from this listener to update storage. Every path ends by closing
 * deleteDialog.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.domain.WebsitesInfo;
import com.oa.eastfirst.entity.FavoritesItem;
import com.oa.eastfirst.news.TaskExecutor;

import java.util.Iterator;

class PopupActionClickListener
        implements android.view.View.OnClickListener
{

    PopupActionClickListener(FavoritesActivity favoritesActivity, int i, WebsiteInfo websiteinfo, FavoritesItem favoritesitem)
    {
        activity = favoritesActivity;
        action = i;
        info = websiteinfo;
        item = favoritesitem;
    }

    @Override
    public void onClick(View view)
    {
        // The on-screen list is emptied before the store clear is queued; ClearHistoryRunnable
        // reaches the activity through this listener.
        if (action == 3)
        {
            activity.websitesList.clear();
            activity.refreshHistoryAdapter();
            TaskExecutor.getInstance().execute(new ClearHistoryRunnable(this));
        } else
        {
            if (action == 0)
            {
                // With no site there is nothing to delete, so the dialog just closes; the favorite
                // branch below does the same when item is null.
                if (info == null)
                {
                    activity.deleteDialog.dismiss();
                    return;
                }
                activity.websiteInfos.remove(info);
                activity.bookAdapter.notifyDataSetChanged();
                TaskExecutor.getInstance().execute(new DeleteBookmarkRunnable(this));
            } else
            if (action == 1)
            {
                if (item == null)
                {
                    activity.deleteDialog.dismiss();
                    return;
                }
                activity.favoriteItems.remove(item);
                activity.favoritesAdapter.notifyDataSetChanged();
                TaskExecutor.getInstance().execute(new DeleteFavoriteRunnable(this));
            } else
            if (action == 2)
            {
                // Scans every history group for the first entry whose url and time both equal the
                // target's; only that one entry is removed.
                Iterator iterator = activity.websitesList.iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    WebsitesInfo websitesinfo = (WebsitesInfo)iterator.next();
                    if (websitesinfo != null && websitesinfo.getInfos() != null)
                    {
                        for (int i = 0; i < websitesinfo.getInfos().size(); i++)
                        {
                            WebsiteInfo entry = (WebsiteInfo)websitesinfo.getInfos().get(i);
                            // Entries are matched here on url and time, while
                            // DeleteHistoryRunnable removes the stored row by title and time.
                            if (entry == null || info == null || !entry.getUrl().equals(info.getUrl()) || !entry.getTime().equals(info.getTime()))
                                continue;
                            // Removing by index inside the loop is sound because the method
                            // returns right after. Example: a match at index 1 of the second group
                            // shrinks that group by one, then the adapter refreshes, the delete is
                            // queued and the dialog closes.
                            websitesinfo.getInfos().remove(i);
                            activity.refreshHistoryAdapter();
                            TaskExecutor.getInstance().execute(new DeleteHistoryRunnable(this));
                            activity.deleteDialog.dismiss();
                            return;
                        }

                    }
                } while (true);
            } else
            if (action == 4)
                activity.deleteSelected();
        }
        // Reached by actions 0, 1, 3 and 4, by action 2 when no entry matched, and by any other
        // code, which changes nothing.
        activity.deleteDialog.dismiss();
    }

    final FavoritesActivity activity;
    /**
     * One of the codes 0 to 4 above; the fields are final, so queued runnables see the same values
     * the dialog was built with.
     */
    final int action;
    final WebsiteInfo info;
    final FavoritesItem item;
}
