/*
 * Touch listener that returns true for every event, consuming all touches so the view it is set on
 * ignores them.
 */
package com.oa.eastfirst.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class TabScrollTouchBlocker implements View.OnTouchListener {
	final NoFlowTabScrollView tabScrollView;

	TabScrollTouchBlocker(NoFlowTabScrollView tabScrollView) {
		this.tabScrollView = tabScrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
