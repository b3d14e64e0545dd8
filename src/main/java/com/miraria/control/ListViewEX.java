/*
 * Holds the list's single scroll-listener slot itself: init installs an inner listener through
 * super, and the overridden setOnScrollListener only stores the caller's listener. The inner one
 * updates the scrolling flag and then forwards every event to that listener.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that tells whether it is being scrolled, so adapters can skip rebinding rows during
 * a scroll. When the scroll ends the rows are bound again, so a row skipped meanwhile shows its
 * own item. A listener set with setOnScrollListener still gets every call.
 */
public class ListViewEX extends ListView {

	private boolean scrolling;
	private OnScrollListener outerListener;

	public ListViewEX(Context context) {
		super(context);
		init();
	}

	public ListViewEX(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ListViewEX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				boolean wasScrolling = scrolling;
				scrolling = scrollState != SCROLL_STATE_IDLE;
				// Only a change from moving to idle redraws, so a touch scroll, then a fling, then
				// idle rebuilds the rows once, when the list stops.
				if (wasScrolling && !scrolling) {
					// scrolling is already false here, so adapters asked to rebuild their rows see
					// isScrolling() return false.
					invalidateViews();
				}
				if (outerListener != null) {
					outerListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (outerListener != null) {
					outerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		outerListener = listener;
	}

	/** True from the start of a touch scroll or fling until the list comes to rest. */
	public boolean isScrolling() {
		return scrolling;
	}
}
