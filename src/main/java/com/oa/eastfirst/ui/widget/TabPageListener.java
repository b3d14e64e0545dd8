/*
 * Keeps a tab strip in step with a ViewPager: paging slides the indicator image, and each
 * selection passes the page index to setSelector.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

class TabPageListener implements ViewPager.OnPageChangeListener {
    final TabScrollView tabView;

    TabPageListener(TabScrollView tabView) {
        this.tabView = tabView;
    }

    @SuppressLint("NewApi")
	@Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Position plus fraction, times the tab width: page 1 at 0.5 with a tabWidth of 120 puts
        // the indicator at 180 pixels.
        com.nineoldandroids.view.ViewHelper.setTranslationX(tabView.moveImage, (arg0 + arg1) * tabView.tabWidth);
    }

    @SuppressLint("NewApi")
	@Override
    public void onPageSelected(int arg0) {
        tabView.setSelector(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
