/*
 * List item listener that passes the tapped row position straight to openNewsDetail on the
 * favorites screen, ignoring the view and the row id.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

class FavoritesItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{

    FavoritesItemClickListener(FavoritesActivity favoritesActivity)
    {
        activity = favoritesActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.openNewsDetail(i);
    }

    final FavoritesActivity activity;
}
