/*
 * Passes an item action from the reply list to the presenter's showCommentDetail.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.callback.ViewCallback;
import com.oa.eastfirst.domain.CommentInfo;

/**
 * A like on one of the replies (CommentAdapter): sent to the server for that reply.
 */
class CommentDetailViewCallback implements ViewCallback {
	final CommentDetailActivity activity;

	CommentDetailViewCallback(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(View viewObject, Object action) {
		// The action object must be a CommentInfo, or the cast throws ClassCastException.
		activity.presenter.showCommentDetail((CommentInfo) action);
	}
}
