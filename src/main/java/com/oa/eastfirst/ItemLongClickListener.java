/*
 * On a long press, casts the item at that position in favoriteItems to FavoritesItem and passes it
 * to showPop, together with the view, 1 and null. Returning true consumes the long press.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.entity.FavoritesItem;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoritesActivity activity;

    ItemLongClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        activity.showPop(
                view, 1,
                (FavoritesItem) activity.favoriteItems
                        .get(position), null);
        return true;
    }
}
