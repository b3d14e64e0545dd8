package com.oa.eastfirst.fragemnt;

import com.b.a.ad;

class HeightUpdateListener2 implements ad.b {
    final NewsFragment fragment;

    HeightUpdateListener2(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ad animation) {
        float animatedValue = (Float) animation.l();
        fragment.animatedView.getLayoutParams().height = (int) animatedValue;
        fragment.animatedView.requestLayout();
    }
}
