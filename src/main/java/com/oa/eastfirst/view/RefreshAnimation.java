/*
 * An animation whose only effect is to pass each frame's interpolated time to the drawable's
 * applyProgress, which drives the refresh scene.
 */
package com.oa.eastfirst.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RefreshAnimation extends Animation {
	/**
	 * parent
	 */
	final AirplaneRefreshDrawable drawable;

	RefreshAnimation(AirplaneRefreshDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		drawable.applyProgress(interpolatedTime);
	}
}
