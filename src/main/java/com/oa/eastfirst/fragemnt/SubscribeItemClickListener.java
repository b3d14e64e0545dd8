/*
 * Routes a row click to the adapter's onItemBound, passing the row's view type, its position, the
 * fragment's newsItems and the clicked view.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;
import android.widget.AdapterView;

class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeNewsFragment fragment;

    SubscribeItemClickListener(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = this.fragment.adapter.getItemViewType(position);
        this.fragment.adapter.onItemBound(type, position, this.fragment.newsItems, view);
    }
}
