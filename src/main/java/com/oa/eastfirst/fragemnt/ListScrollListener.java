package com.oa.eastfirst.fragemnt;

import android.widget.AbsListView;

import com.oa.eastfirst.domain.PageHolder;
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
        if (firstVisibleItem < fragment.listView.getHeaderViewsCount() && fragment.viewPagerHolder != null) {

            if (PageHolder.page == 0) {
                fragment.viewPagerHolder.setHeaderVisible(false);
            }
        }

        if (fragment.showBottomBar) {
            if (firstVisibleItem > 1) {
                fragment.mainActivity.getBrowerBottomBar().setVisible(false);
            } else {
                fragment.mainActivity.getBrowerBottomBar().setVisible(true);
            }
        }

        if (fragment.isVideoTab()) {
            int headerViewCount = fragment.listView.getFirstVisiblePosition();
            int footViewCount = fragment.listView.getLastVisiblePosition();
            // Stop the playing video once its item has scrolled out of view
            if (fragment.videoHolder != null && (fragment.videoHolder.position < headerViewCount - 1 || fragment.videoHolder.position > footViewCount) && fragment.videoHolder.playing) {

                fragment.videoHolder.position = -1;
                fragment.videoHolder.playing = false;
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }
}
