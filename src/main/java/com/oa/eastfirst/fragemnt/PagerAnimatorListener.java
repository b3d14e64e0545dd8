/*
 * Listener for the animation that returns the news page to its home state, and only the end of
 * that animation does any work. At the end it turns pull refresh back on, hides the top container,
 * marks the fragment as at home and gives scrolling to the main pager.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayerStandard;

class PagerAnimatorListener implements Animator.AnimatorListener {
    final NewsFragment fragment;

    PagerAnimatorListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.listView.setRefreshDisable(false);
        fragment.refreshView.setRefreshDisable(false);

        fragment.topContainer.setVisibility(View.GONE);
        fragment.atHome = true;

        // The main pager is fetched from the activity only once and then kept in the fragment.
        if (fragment.mainPager == null) {
            fragment.mainPager = fragment.mainActivity.getViewPager();
        }

        // Hand scrolling over from the news pager to the main pager
        fragment.mainPager.setCanScroll(true);
        fragment.homePager.setCanScroll(false);
        fragment.homePager.requestLayout();
        fragment.mainPager.requestFocus();
        // The shared animating flag is cleared, and video play allowed, only after both pagers are
        // set.
        NewsFragment.animating = false;
        JCVideoPlayerStandard.canPlay = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
