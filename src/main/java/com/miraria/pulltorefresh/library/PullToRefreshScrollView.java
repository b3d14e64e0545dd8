/*
 * Wraps a ScrollView for PullToRefreshBase and compares its scroll offset with the height of its
 * single child to decide where a pull may start.
 */
package com.miraria.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.miraria.R;

/**
 * A ScrollView that can be pulled down at its top and up at its bottom. Children declared inside
 * it in a layout go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// The inner ScrollView gets its own id, so the id given to the container in a layout stays
		// on the container.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull down is allowed only at scroll offset 0.
		return getRefreshableView().getScrollY() == 0;
	}

	/** True when scrolled to the bottom of the content; an empty ScrollView is never at its end. */
	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		if (child != null) {
			// Example: a 1500-pixel child in a 1000-pixel view is at its end from scrollY 500; a
			// child shorter than the view gives a negative bound, so it is always at its end.
			return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
		}
		return false;
	}
}
