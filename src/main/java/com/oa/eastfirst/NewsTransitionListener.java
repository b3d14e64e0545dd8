/*
 * Runs when the news transition animation ends. If hideBars was true, the bottom bar and the
 * search bar are set to GONE. In every case the static NewsFragment.animating flag is cleared.
 */
package com.oa.eastfirst;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.oa.eastfirst.fragemnt.NewsFragment;

class NewsTransitionListener implements AnimatorListener {
    final MainActivity activity;
    final boolean hideBars;

    NewsTransitionListener(MainActivity activity, boolean hideBars) {
        this.activity = activity;
        this.hideBars = hideBars;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // GONE removes the bars from layout as well as from view, so they stop taking space once
        // hidden.
        if (hideBars) {
            activity.bottomBar.getBottomBarView().setVisibility(View.GONE);
            activity.homeFragment.getWebViewPanel().getSearchBar().setVisibility(View.GONE);
        }
        NewsFragment fragment = activity.homeFragment;
        // The animating flag is static, so clearing it affects every NewsFragment instance.
        NewsFragment.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
