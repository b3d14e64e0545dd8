/*
 * Waits for an AnimationView to report that its animation is done, then starts the refresh
 * layout's backAnimator.
 */
package com.oa.eastfirst.ui.widget;

class CircleRefreshStopListener implements AnimationView.OnAnimationDoneListener {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshStopListener(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationDone() {
        // A done callback while backAnimator runs leaves it untouched.
        if (!refreshLayout.backAnimator.isRunning()) {
            refreshLayout.backAnimator.start();
        }
    }
}
