/*
 * Custom touch hook for a RuleViewPager that hands each motion event to the fragment's
 * handleTouch, without consuming or changing the event.
 */
package com.oa.eastfirst.fragemnt;

import android.view.MotionEvent;

import com.oa.eastfirst.ui.widget.RuleViewPager;

class PagerTouchForwarder implements RuleViewPager.CustomTouchListener {
    final NewsFragment fragment;

    PagerTouchForwarder(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCustomTouch(MotionEvent ev) {
        fragment.handleTouch(ev);
    }
}
