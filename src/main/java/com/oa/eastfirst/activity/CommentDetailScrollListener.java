/*
 * Requests more replies through the presenter when scrolling stops at the last row; onScroll is
 * left empty.
 */
package com.oa.eastfirst.activity;

import android.widget.AbsListView;

/**
 * Scrolled to the end of the replies: the next page of replies is asked for. Nothing is asked
 * before the first page has filled the list (no adapter yet); the presenter stops once the server
 * names no further page.
 */
class CommentDetailScrollListener implements AbsListView.OnScrollListener {
	final CommentDetailActivity activity;

	CommentDetailScrollListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 20 rows, a last visible position of 19 triggers a request; a list without an
		// adapter never does.
		if (scrollState == SCROLL_STATE_IDLE && view.getAdapter() != null
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			activity.presenter.postComment(activity.commentInfo);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
