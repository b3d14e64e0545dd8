/*
 * Watches touches on the quick-navigation grid without acting on them; returning false leaves each
 * event to the grid's normal handling.
 */
package com.oa.eastfirst.view;

import android.view.MotionEvent;
import android.view.View;

class NavigationTouchListener implements View.OnTouchListener {
	final QuickNavigationView owner;
	NavigationTouchListener(QuickNavigationView aThis) {
		this.owner = aThis;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
