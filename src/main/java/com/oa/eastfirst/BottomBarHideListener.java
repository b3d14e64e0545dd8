package com.oa.eastfirst;

import android.view.View;

import com.b.a.a_2;
import com.b.a.a_2.a_3;

class BottomBarHideListener implements a_3 {
    final MainActivity activity;

    BottomBarHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }

    @Override
    public void b(a_2 animator) {
        // In b, the mask stops taking clicks before it is hidden, and the bottom bar's shadow view
        // is hidden as well.
        activity.maskView.setClickable(false);
        activity.maskView.setVisibility(View.GONE);
        activity.getBrowerBottomBar()
                .getShadowView().setVisibility(View.GONE);
    }

    @Override
    public void c(a_2 animator) {

    }
}
