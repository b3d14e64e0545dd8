package com.oa.eastfirst.fragemnt;

import android.view.ViewGroup.LayoutParams;

class HeightUpdateListener implements com.b.a.ad.b {
    final NewsFragment fragment;

    HeightUpdateListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.ad valueAnimator) {
        // The value is truncated to whole pixels, e.g. 12.7 becomes 12, before relayout.
        float currentValue = ((Float) valueAnimator.l()).floatValue();
        LayoutParams layoutParams = this.fragment.animatedView.getLayoutParams();
        layoutParams.height = (int) (currentValue);
        this.fragment.animatedView.requestLayout();
    }
}
