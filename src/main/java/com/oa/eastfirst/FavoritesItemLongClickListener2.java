package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

class FavoritesItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final FavoritesActivity activity;

    FavoritesItemLongClickListener2(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        return true;
    }

}
