/*
 * Converts a clicked list position into an adapter position and lets the adapter handle the item's
 * view.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    ItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        int position2 = position;
        // On the home fragment, header views come before the items. With 1 header, a click at
        // position 3 maps to item 2.
        if (this.fragment.isHome()) {
            position2 -= this.fragment.listView.getHeaderViewsCount();
        }
        this.fragment.adapter.onItemBound(this.fragment.adapter.getItemViewType(position2), position2, this.fragment.getNewsList(), view);
    }
}
