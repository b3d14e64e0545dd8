/*
 * Long-press listener for the bookmark list. Outside select mode it opens the action popup at the
 * pressed row, with code 0 and the site at that position in websiteInfos. It always returns true,
 * so the long press is consumed.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.domain.WebsiteInfo;

class FavoritesItemLongClickListener
        implements android.widget.AdapterView.OnItemLongClickListener
{

    FavoritesItemLongClickListener(FavoritesActivity favoritesActivity)
    {
        activity = favoritesActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        if (!activity.bookAdapter.isSelectMode())
            activity.showPop(view, 0, null, (WebsiteInfo)activity.websiteInfos.get(i));
        return true;
    }

    final FavoritesActivity activity;
}
