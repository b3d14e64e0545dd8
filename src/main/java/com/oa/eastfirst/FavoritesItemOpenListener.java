/*
 * Opens a bookmark by broadcasting the com.dftt.addwebview action with the row's url under the url
 * extra, then finishes the favorites screen. The row position indexes websiteInfos directly, so
 * the list order must match the adapter's.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.domain.WebsiteInfo;

class FavoritesItemOpenListener
        implements android.widget.AdapterView.OnItemClickListener
{

    FavoritesItemOpenListener(FavoritesActivity favoritesActivity)
    {
        activity = favoritesActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent("com.dftt.addwebview");
        intent.putExtra("url", ((WebsiteInfo)activity.websiteInfos.get(i)).getUrl());
        activity.sendBroadcast(intent);
        activity.finish();
    }

    final FavoritesActivity activity;
}
