/*
 * Shows the refresh indicator view when an animation starts. When it ends, the listener stops the
 * progress drawable, stores the target's actual top in mCurrentOffsetTop, and hides the indicator
 * again.
 */
package com.oa.eastfirst.view;

import android.view.View;
import android.view.animation.Animation;

class RefreshAnimationListener implements Animation.AnimationListener {

	final PullToRefreshView refreshView;

	RefreshAnimationListener(PullToRefreshView view) {
		this.refreshView = view;
	}

	
	public void onAnimationEnd(Animation animation) {
		refreshView.progressDrawable.stop();
		refreshView.mCurrentOffsetTop = refreshView.mTarget.getTop();
		refreshView.refreshView.setVisibility(View.GONE);
	}

	
	public void onAnimationRepeat(Animation animation) {

	}

	
	public void onAnimationStart(Animation animation) {
		refreshView.refreshView.setVisibility(View.VISIBLE);
	}
}
