package com.oa.eastfirst.ui.widget;

class CircleRefreshStopListener implements AnimationView.OnAnimationDoneListener {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshStopListener(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationDone() {
        // A done callback while c() is true leaves backAnimator untouched.
        if (!refreshLayout.backAnimator.c()) {
            refreshLayout.backAnimator.a();
        }
    }
}
