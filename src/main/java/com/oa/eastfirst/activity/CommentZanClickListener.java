/*
 * Forwards a click to the likers Activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

/**
 * The likers list's back arrow: same as the back key.
 */
class CommentZanClickListener implements View.OnClickListener {
	final CommentZanListActivity activity;

	CommentZanClickListener(CommentZanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
