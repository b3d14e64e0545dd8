package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.b.a.a_2;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayerStandard;

class PagerAnimatorListener implements a_2.a_3 {
    final NewsFragment fragment;

    PagerAnimatorListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }

    @Override
    public void b(a_2 animation) {
        fragment.listView.setRefreshDisable(false);
        fragment.secondListView.setRefreshDisable(false);

        if (fragment.viewPagerHolder != null) {
            fragment.savedPageIndex = fragment.viewPagerHolder.getViewPager().getCurrentItem();
            fragment.viewPagerHolder.getViewPager().setCurrentItem(fragment.viewPagerHolder.getViewPager().getChildCount() - 1, false);
        }

        fragment.headerView.setVisibility(View.GONE);
        fragment.isAnimationDone = true;

        if (fragment.mainPager == null) {
            fragment.mainPager = fragment.mainActivity.getViewPager();
        }

        // Hand scrolling over from the news pager to the main pager
        fragment.mainPager.setCanScroll(true);
        fragment.ruleViewPager.setCanScroll(false);
        fragment.ruleViewPager.requestLayout();
        fragment.mainPager.requestFocus();
        NewsFragment.isSwitching = false;
        JCVideoPlayerStandard.canPlay = true;

        fragment.welcomeView.setVisibility(View.GONE);

        if (fragment.pendingRefresh) {
            fragment.onRefresh();
        }
    }

    @Override
    public void c(a_2 animation) {

    }
}
