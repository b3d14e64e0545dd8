/*
 * Extends the library tab strip in two ways: a chosen text colour is reapplied to every TextView
 * tab each time populateTabs rebuilds them, and a pager can be bound and moved to a starting page
 * in one call.
 */
package com.oa.eastfirst.ui.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The news tab strip: the library's TabPageIndicator plus one text colour for every tab (kept
 * when the tabs are rebuilt) and a pager binding that opens on a given page.
 */
public class TabPageIndicator extends com.miraria.lib.viewpagerindicator.TabPageIndicator {
	/**
	 * Null until setTextColor is first called; populateTabs reads null as "keep the library's own
	 * colours".
	 */
	private Integer textColor;

	public TabPageIndicator(Context context) {
		super(context);
	}

	public void setTextColor(int color) {
		textColor = color;
		// The tab views are expected as children of child 0. Before any tabs exist, the colour is
		// only stored, and children that are not TextViews are skipped.
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) instanceof TextView) {
				((TextView) tabs.getChildAt(i)).setTextColor(color);
			}
		}
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void populateTabs() {
		// Rebuilt tabs are new views with default colours, so the stored colour must be applied
		// again after the superclass has created them.
		super.populateTabs();
		if (textColor != null) {
			setTextColor(textColor);
		}
	}
}
