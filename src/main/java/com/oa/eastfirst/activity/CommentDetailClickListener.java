/*
 * Routes the comment detail screen's clicks by view id to the Activity, its presenter or a new
 * screen. Ids not listed are ignored.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;

/**
 * The comment detail screen's taps: back, retry after a failed load, write a reply (the bottom
 * box or the comment icon of the header), the likers row and the like icon.
 */
class CommentDetailClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	CommentDetailClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			activity.onBackPressed();
			break;
		case R.id.ll_fail_laoding:
			// The failure text goes away while the replies are asked for again.
			v.setVisibility(View.GONE);
			// The retry sends the same request as the scroll-to-end paging, with the screen's
			// current comment.
			activity.presenter.postComment(activity.commentInfo);
			break;
		case R.id.layout_write_post:
		case R.id.layout_comment:
			activity.onReviewClick();
			break;
		case R.id.layout_zan_avatar:
			activity.startActivity(new Intent(activity, CommentZanListActivity.class));
			// The likers screen opens with a slide from the right.
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.iv_zan:
			activity.praiseComment(activity.commentInfo);
			break;
		}
	}
}
