/*
 * A posted one-shot scroll task; with a null tab it only clears tabSelector.
 */
package com.miraria.lib.viewpagerindicator;

import android.view.View;

/**
 * Scrolls the indicator so that a tab sits in its middle, then clears the pending scroll.
 */
class TabScroller implements Runnable {

	final TabPageIndicator indicator;
	final View tab;

	TabScroller(TabPageIndicator indicator, View tab) {
		this.indicator = indicator;
		this.tab = tab;
	}

	@Override
	public void run() {
		if (tab != null) {
			// For example, a 100 px tab at left 500 in a 300 px indicator scrolls to 400, leaving
			// 100 px on each side.
			int scrollPos = tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2;
			indicator.smoothScrollTo(scrollPos, 0);
		}
		indicator.tabSelector = null;
	}
}
