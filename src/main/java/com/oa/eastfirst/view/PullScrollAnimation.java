/*
 * An Animation that passes each frame's interpolated fraction to PullToRefreshView.applyFraction
 * for its refresh view; it applies nothing to the Transformation itself.
 */
package com.oa.eastfirst.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PullScrollAnimation extends Animation {
	final PullToRefreshView refreshView;

	PullScrollAnimation(PullToRefreshView view) {
		super();
		refreshView = view;
	}


	public void applyTransformation(float f, Transformation transformation) {
		PullToRefreshView.applyFraction(refreshView, f);
	}

}
