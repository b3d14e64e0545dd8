/*
 * Popup-menu action that asks the favorites screen to confirm deleting one favorite. It builds the
 * prompt from the delete_fav string, a colon, the item's topic and a question mark. It passes that
 * prompt with code 1, the item and no site to showDeleteDialog, then closes the menu.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.PopupWindow;

import com.guangsu.browser.R;
import com.oa.eastfirst.entity.FavoritesItem;

class DeleteFavoriteClickListener
        implements android.view.View.OnClickListener
{

    DeleteFavoriteClickListener(FavoritesActivity favoritesActivity, FavoritesItem favoritesitem, PopupWindow popupwindow)
    {
        activity = favoritesActivity;
        item = favoritesitem;
        popup = popupwindow;
    }

    @Override
    public void onClick(View view)
    {
        activity.showDeleteDialog((new StringBuilder(String.valueOf(activity.getString(R.string.delete_fav)))).append(":").append(item.getTopNewsInfo().getTopic()).append("?").toString(), 1, item, null);
        popup.dismiss();
    }

    final FavoritesActivity activity;
    final FavoritesItem item;
    final PopupWindow popup;
}
