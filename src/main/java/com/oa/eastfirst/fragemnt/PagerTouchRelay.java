/*
 * Custom touch hook for a RuleViewPager that relays every motion event to the fragment's
 * handleTouch as it arrives, changing nothing.
 */
package com.oa.eastfirst.fragemnt;

import android.view.MotionEvent;

import com.oa.eastfirst.ui.widget.RuleViewPager;

class PagerTouchRelay implements RuleViewPager.CustomTouchListener {
    final NewsFragment fragment;

    PagerTouchRelay(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCustomTouch(MotionEvent ev) {
        fragment.handleTouch(ev);
    }
}
