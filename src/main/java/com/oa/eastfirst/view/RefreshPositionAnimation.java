/*
 * Moves the refresh target from fromOffset toward mTotalDragDistance while easing pullPercent from
 * fromPercent down to 1.0, feeding that percent to the progress drawable on each frame.
 */
package com.oa.eastfirst.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RefreshPositionAnimation extends Animation {
	final PullToRefreshView refreshView;

	RefreshPositionAnimation(PullToRefreshView view) {
		super();
		refreshView = view;
	}


	public void applyTransformation(float itpr, Transformation transformation) {
		int targetPos = refreshView.mTotalDragDistance;
		int endTarget = refreshView.fromOffset;
		// With fromOffset 0, mTotalDragDistance 120 and fraction 0.5, dis is 60; offsetTop is then
		// the step from the target's current top to 60.
		int dis = (int) ((targetPos -
				refreshView.fromOffset) * itpr) + endTarget;
		int offsetTop = dis - refreshView.mTarget.getTop();
		refreshView.pullPercent = refreshView.fromPercent - (refreshView
				.fromPercent -
				1.0f) * itpr;
		refreshView.progressDrawable.setDragProgress(refreshView.pullPercent);
		PullToRefreshView.moveTarget(refreshView, offsetTop, false /* requires update */);
	}
}
