/*
 * An Animation that, on every frame, hands its interpolated fraction to the refresh view's
 * scaleFromFraction, leaving the Transformation untouched.
 */
package com.oa.eastfirst.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PullMoveAnimation extends Animation {
	final PullToRefreshView refreshView;

	PullMoveAnimation(PullToRefreshView view) {
		super();
		refreshView = view;
	}


	public void applyTransformation(float f, Transformation transformation) {
		refreshView.scaleFromFraction(f);
	}

}
