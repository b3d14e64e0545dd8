/*
 * Reads the indicator's filter and reselect listener on every tap, so either can be replaced at
 * any time; the tapped view must be a TabTextView, which carries its page position.
 */
package com.miraria.lib.viewpagerindicator;

import android.view.View;

/**
 * Shows the page of a tapped tab, unless the indicator's filter refuses it. Tapping the tab
 * already selected reports a reselect.
 */
class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View view) {
		TabPageIndicator.TabTextView tab = (TabPageIndicator.TabTextView) view;
		int newSelected = tab.getPosition();
		// A refused tap changes neither the page nor the selection and reports no reselect.
		if (indicator.tabChangeFilter != null && !indicator.tabChangeFilter.canChangeTab(newSelected)) {
			return;
		}
		// setCurrentItem marks exactly the current tab selected, so this is the old selection
		boolean reselected = tab.isSelected();
		indicator.setCurrentItem(newSelected);
		if (reselected && indicator.reselectListener != null) {
			indicator.reselectListener.onTabReselected(newSelected);
		}
	}
}
