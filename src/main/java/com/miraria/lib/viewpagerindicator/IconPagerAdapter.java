package com.miraria.lib.viewpagerindicator;

/**
 * A pager adapter that also gives each page's tab an icon.
 */
public interface IconPagerAdapter {

	/** Drawable resource shown left of the tab title, or 0 for none. */
	int getIconResId(int index);
}
