/*
 * Click listener that closes the favorites screen's delete dialog and takes no other action;
 * deleteDialog must already exist when the tap arrives.
 */
package com.oa.eastfirst;

import android.view.View;

class DismissPopupClickListener
        implements android.view.View.OnClickListener
{

    DismissPopupClickListener(FavoritesActivity favoritesActivity)
    {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.deleteDialog.dismiss();
    }

    final FavoritesActivity activity;
}
