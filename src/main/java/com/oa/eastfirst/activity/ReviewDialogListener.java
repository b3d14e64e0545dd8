/*
 * Connects the reply dialog to the comment detail screen's presenter and its open comment.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.SyncCommentDialog;

/**
 * The reply box of the comment detail screen: a post sends the reply (isSync 1 also puts it under
 * the article) and closes the box; the presenter reports the outcome.
 */
class ReviewDialogListener implements SyncCommentDialog.SyncCommentListener {
	final CommentDetailActivity activity;

	ReviewDialogListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.commentDialog.dismiss();
	}

	@Override
	public void onPost(String comment, int isSync) {
		// isSync is sent as its decimal string, such as "1"; the box closes at once, without
		// waiting for the presenter's answer.
		activity.presenter.postReview(activity.commentInfo, comment, "" + isSync);
		activity.commentDialog.dismiss();
	}
}
