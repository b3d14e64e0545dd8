/*
 * Forwards custom touch events from the RuleViewPager to the NewsFragment's handleTouch, so pager
 * touches share one handler.
 */
package com.oa.eastfirst.fragemnt;

import android.view.MotionEvent;

import com.oa.eastfirst.ui.widget.RuleViewPager;

class PagerTouchListener implements RuleViewPager.CustomTouchListener {
    final NewsFragment fragment;

    PagerTouchListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCustomTouch(MotionEvent motionEvent) {
        this.fragment.handleTouch(motionEvent);
    }
}
