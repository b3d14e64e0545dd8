/*
 * Button listener that asks the favorites screen to show its delete dialog with the
 * delete_select_book prompt and code 4, passing neither an item nor a site.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;

class DeleteSelectedClickListener
        implements android.view.View.OnClickListener
{

    DeleteSelectedClickListener(FavoritesActivity favoritesActivity)
    {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDeleteDialog(activity.getString(R.string.delete_select_book), 4, null, null);
    }

    final FavoritesActivity activity;
}
