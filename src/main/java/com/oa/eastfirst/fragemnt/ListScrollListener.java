/*
 * Scroll listener on the news list. It hides the browser bottom bar once the first visible item is
 * past index 1, and it stops the video playing in the list once that video's row leaves the
 * visible range.
 */
package com.oa.eastfirst.fragemnt;

import android.widget.AbsListView;

import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayer;

class ListScrollListener implements AbsListView.OnScrollListener {
    final NewsFragment fragment;

    ListScrollListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The bottom bar is changed only while the fragment is visible to the user.
        if (fragment.visibleToUser) {
            if (firstVisibleItem > 1) {
                fragment.mainActivity.getBrowerBottomBar().setBottomVisible(false);
            } else {
                fragment.mainActivity.getBrowerBottomBar().setBottomVisible(true);
            }
        }

        if (fragment.isSpecialType()) {
            int headerViewCount = fragment.listView.getFirstVisiblePosition();
            int footViewCount = fragment.listView.getLastVisiblePosition();
            // Stop the playing video once its item has scrolled out of view
            if (fragment.adapter != null && (fragment.adapter.playingPosition < headerViewCount - 1 || fragment.adapter.playingPosition > footViewCount) && fragment.adapter.playing) {

                // The position and flag are cleared before the release, so later scrolls skip this
                // branch until a new video starts. For example, with visible rows 5 to 9, a video
                // at row 3 or 10 is stopped, but a video at row 4 is kept.
                fragment.adapter.playingPosition = -1;
                fragment.adapter.playing = false;
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }
}
