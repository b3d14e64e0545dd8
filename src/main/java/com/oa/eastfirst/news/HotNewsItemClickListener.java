/*
 * Routes taps on the hot-news list to the adapter, turning list positions into data indexes first.
 */
package com.oa.eastfirst.news;

import android.view.View;
import android.widget.AdapterView;

class HotNewsItemClickListener implements AdapterView.OnItemClickListener
{
    final HotNewsView owner;

    HotNewsItemClickListener(HotNewsView hotnewsview)
    {
        owner = hotnewsview;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // ListView positions count the header TextView that addHeader adds. With one header,
        // position 0 becomes -1 and is ignored, and position 3 maps to topNews index 2.
        i -= owner.listView.getHeaderViewsCount();
        if (i < 0)
        {
            return;
        }
        owner.adapter.onItemBound(owner.adapter.getItemViewType(i), i, owner.topNews, view);
    }
}
