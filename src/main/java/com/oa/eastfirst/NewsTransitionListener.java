package com.oa.eastfirst;

import android.view.View;

import com.b.a.a_2;
import com.b.a.a_2.a_3;
import com.oa.eastfirst.fragemnt.NewsFragment;

class NewsTransitionListener implements a_3 {
    final MainActivity activity;
    final boolean hideBars;

    NewsTransitionListener(MainActivity activity, boolean hideBars) {
        this.activity = activity;
        this.hideBars = hideBars;
    }

    @Override
    public void a(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }

    @Override
    public void b(a_2 animator) {
        // Only b does work. The bars are hidden only when hideBars is set, but
        // NewsFragment.isAnimating is cleared either way.
        if (hideBars) {
            activity.centerBar.getBarView().setVisibility(View.GONE);
            activity.newsFragment.getSearchBar().getLayout().setVisibility(View.GONE);
        }
        NewsFragment fragment = activity.newsFragment;
        NewsFragment.isAnimating = false;
    }

    @Override
    public void c(a_2 animator) {

    }
}
