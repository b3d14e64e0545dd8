/*
 * Gives PullToRefreshBase a GridView built from the container's own attributes, together with the
 * two edge tests the base class uses to decide whether a vertical move may become a pull.
 */
package com.miraria.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.miraria.R;

/**
 * A GridView that can be pulled down at its first row and up at its last row.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Built with the container's attrs, so GridView attributes written on the container, such
		// as column settings, apply to the grid.
		GridView gridView = new GridView(context, attrs);
		// Its own id, so it does not share the id the layout gives this container.
		gridView.setId(R.id.gridview);
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * An empty grid may always be pulled. Otherwise the first item must be shown with its top
	 * not above the grid's top padding.
	 */
	@Override
	protected boolean isReadyForPullStart() {
		GridView gridView = getRefreshableView();
		Adapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// When the first visible position is 0, child 0 is the first item; a top at or below
		// getListPaddingTop means nothing is scrolled off above it.
		if (gridView.getFirstVisiblePosition() <= 0) {
			View first = gridView.getChildAt(0);
			if (first != null) {
				return first.getTop() >= gridView.getListPaddingTop();
			}
		}
		return false;
	}

	/**
	 * An empty grid may always be pulled. Otherwise the last item must be shown with its bottom
	 * not below the grid's bottom padding.
	 */
	@Override
	protected boolean isReadyForPullEnd() {
		GridView gridView = getRefreshableView();
		Adapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Example: with 10 items, a last visible position of 9 and a first visible position of 6,
		// child 3 is read, which is the last item's view.
		int lastIndex = adapter.getCount() - 1;
		int lastVisible = gridView.getLastVisiblePosition();
		if (lastVisible >= lastIndex) {
			View last = gridView.getChildAt(lastVisible - gridView.getFirstVisiblePosition());
			if (last != null) {
				// The last item's bottom must not pass the grid's height minus its bottom list
				// padding, so the last row is fully shown.
				return last.getBottom() <= gridView.getHeight() - gridView.getListPaddingBottom();
			}
		}
		return false;
	}
}
