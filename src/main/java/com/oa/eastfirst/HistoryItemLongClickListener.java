/*
 * Consumes every long press on the favorites history list by returning true, so no further
 * long-click handling or context menu follows.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoritesActivity activity;

    HistoryItemLongClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        return true;
    }

}
