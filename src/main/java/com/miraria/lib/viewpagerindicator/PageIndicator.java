/*
 * Contract for a pager indicator that is itself the pager's page-change listener. setViewPager
 * takes that slot, so callers who also need the events register through setOnPageChangeListener
 * instead.
 */
package com.miraria.lib.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current. It listens to the pager itself and
 * passes the page events on to the listener set with setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/** Binds the indicator to a pager that already has its adapter. */
	void setViewPager(ViewPager view);

	/** Shows page item, both in the pager and in the indicator. */
	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
