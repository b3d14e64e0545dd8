package com.oa.eastfirst;

import static com.b.c.a_2.h;

import com.b.a.ad;
import com.b.a.ad.b;

/**
 * 动画更新时移动中心栏和搜索栏
 */
class HeaderOffsetUpdater implements b {
    final MainActivity activity;

    HeaderOffsetUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ad valueAnimator) {
        Integer value = (Integer) valueAnimator.l();
        // The search bar gets the negated value: 30 for the center bar means -30 for the search
        // bar.
        h(activity.centerBar.getBarView(), value);
        h(activity.newsFragment.getSearchBar().getLayout(), -value);
    }
}
