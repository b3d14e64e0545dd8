/*
 * Handles a tap on the related-videos list by making the tapped video the page's current item and
 * reloading the comments and the video player.
 */
package com.oa.eastfirst.news;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.domain.TopNewsInfo;

class VideoNewsItemClickListener implements AdapterView.OnItemClickListener
{
    final VideoNewsView owner;

    VideoNewsItemClickListener(VideoNewsView videonewsview)
    {
        owner = videonewsview;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int position = i - owner.listView.getHeaderViewsCount();
        // 点击的是列表头
        if (position < 0)
            return;
        // The video is looked up by the header-adjusted index, but the raw list position i is
        // passed along. For example, with one header, tapping position 2 selects videoList item 1
        // and passes 2.
        owner.activity.setTopNewsInfo((TopNewsInfo)owner.videoList.get(position), i);
        owner.activity.refreshComment();
        owner.activity.initVedioView();
    }
}
