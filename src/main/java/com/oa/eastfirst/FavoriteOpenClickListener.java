/*
 * Click listener bound to one favorite entry; a tap on its view hands that entry to the favorites
 * screen's openFavoriteDetail.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.entity.FavoritesItem;

class FavoriteOpenClickListener
        implements android.view.View.OnClickListener
{

    FavoriteOpenClickListener(FavoritesActivity favoritesActivity, FavoritesItem favoritesitem)
    {
        activity = favoritesActivity;
        item = favoritesitem;
    }

    @Override
    public void onClick(View view)
    {
        activity.openFavoriteDetail(item);
    }

    final FavoritesActivity activity;
    final FavoritesItem item;
}
