/*
 * Adapter delete callback that ignores the reported position and has the favorites screen reload
 * its whole list through reloadFavorites.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.adapter.FavoritesAdapter3;

class FavoritesSelectionListener
        implements FavoritesAdapter3.OnDeleteListener
{

    FavoritesSelectionListener(FavoritesActivity favoritesActivity)
    {
        activity = favoritesActivity;
    }

    @Override
    public void onDelete(int i)
    {
        activity.reloadFavorites();
    }

    final FavoritesActivity activity;
}
