/*
 * Builds and drives the comment block of a news detail screen. bindNews must run first: it creates
 * the CommentReviewPresenter for the news, adds the block to contentLayout once, clears old rows
 * and asks for the first page. The presenter answers through the ReviewView callbacks, which feed
 * the adapter and decide the footer. The footer's taps and the comment box's post go back to the
 * presenter. The panel keeps its own comment count and footer mode between these calls.
 */
package com.oa.eastfirst.news;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.activity.review.CommentReviewPresenter;
import com.oa.eastfirst.activity.review.ReviewView;
import com.oa.eastfirst.adapter.CommentListAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.ViewCallback;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.ListViewEX;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment block under a news detail: the news item's comments (CommentListAdapter, a page at
 * a time through CommentReviewPresenter), its comment count on the detail screen's count view, and
 * the comment box (CommentDialog) that posts a new comment to the top of the list. The block is
 * the last child of the detail's content, below the related news or videos.
 */
public class CommentPanel implements ReviewView, CommentDialog.CommentListener, ViewCallback,
		View.OnClickListener {
	final Activity activity;
	final LinearLayout contentLayout;
	TopNewsInfo news;
	String idx;
	String type;
	/**
	 * Replaced on every bindNews; null until a news has been bound, which showCommentDialog
	 * checks.
	 */
	private CommentReviewPresenter presenter;
	private CommentDialog dialog;
	private LinearLayout commentView;
	private CommentListAdapter adapter;
	private final List<CommentInfo> comments = new ArrayList<CommentInfo>();
	private TextView footerView;
	/**
	 * The shown count, kept here so a post can raise it without reloading.
	 */
	private int commentCount;
	/** What a tap on the footer does: load the next page, retry, or open the comment box. */
	private boolean footerWrites;

	public CommentPanel(Activity activity, LinearLayout contentLayout) {
		this.activity = activity;
		this.contentLayout = contentLayout;
	}

	/**
	 * Shows the comments of news (again from the first page), e.g. when a video of the "more
	 * videos" list becomes the shown news.
	 */
	public void bindNews(TopNewsInfo news, String idx, String type) {
		this.news = news;
		this.idx = idx;
		this.type = type;
		// With a null news nothing is built or loaded.
		if (news == null) {
			return;
		}
		// A new presenter per bind, tied to this news, idx and type. Later page loads and posts go
		// through it.
		presenter = new CommentReviewPresenter(activity, this, news, idx, type);
		// The block is built once and reused. It is rebuilt only when missing or no longer a child
		// of contentLayout, e.g. after the content was cleared.
		if (!isCommentViewAdded()) {
			addCommentView();
		}
		// The previous news' rows go before the first page of this one arrives.
		adapter.clearComments();
		showCount(news.getComment_count());
		// Hidden until the first reply decides the footer through updateFooter or
		// onGetReviewError.
		footerView.setVisibility(View.GONE);
		presenter.loadComments();
	}

	public void showCommentDialog() {
		// No comment box before a news is bound, since posting needs the presenter.
		if (presenter == null) {
			return;
		}
		// The dialog is reused between shows and dropped only after a successful post.
		if (dialog == null) {
			dialog = new CommentDialog(activity, R.style.comment_dialog);
			dialog.setListener(this);
		}
		dialog.show();
		// Set after show so the keyboard opens with the box.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Whether the comment block is under the article; related news and videos go before it.
	 */
	public boolean isCommentViewAdded() {
		return commentView != null && commentView.getParent() == contentLayout;
	}

	private void addCommentView() {
		commentView = new LinearLayout(activity);
		commentView.setOrientation(LinearLayout.VERTICAL);
		TextView title = (TextView) View.inflate(activity, R.layout.textview_hot, null);
		title.setText(R.string.newsdetail_activity_comment);
		ListViewEX listView = new ListViewEX(activity);
		listView.setSelector(R.color.transparent);
		footerView = (TextView) View.inflate(activity, R.layout.textview_hot, null);
		// The footer is the panel's one click target, handled by onClick according to
		// footerWrites.
		footerView.setOnClickListener(this);
		// Theme mode overrides night mode, as for the related news.
		if (BaseApplication.isThemeMode) {
			title.setTextColor(Color.WHITE);
			footerView.setTextColor(Color.WHITE);
			listView.setDivider(activity.getResources().getDrawable(R.drawable.line_backgroud_theme));
		} else if (BaseApplication.isNightMode) {
			title.setTextColor(activity.getResources().getColor(R.color.night_tv_topic));
			footerView.setTextColor(activity.getResources().getColor(R.color.night_tv_topic));
			listView.setDivider(activity.getResources().getDrawable(R.drawable.night_line_backgroud));
		} else {
			title.setTextColor(activity.getResources().getColor(R.color.ss_comment_triple_section_bg_night));
			footerView.setTextColor(activity.getResources().getColor(R.color.ss_comment_triple_section_bg_night));
			listView.setDivider(activity.getResources().getDrawable(R.drawable.line_backgroud));
		}
		listView.setDividerHeight(1);
		// The adapter gets the comments list, and this class never changes that list itself; rows
		// change only through the adapter's methods.
		adapter = new CommentListAdapter(activity, comments, R.layout.item_newsdetail_comment);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		commentView.addView(title, param);
		commentView.addView(listView, param);
		commentView.addView(footerView, param);
		// Appended as the last child, so it sits below whatever contentLayout already holds.
		contentLayout.addView(commentView, param);
	}

	private void showCount(int count) {
		// The count shown is this field, e.g. 12 from the feed becomes 13 after one post.
		commentCount = count;
		// Only NewsDetailActivity has the count view; in other activities the count is only
		// remembered.
		if (activity instanceof NewsDetailActivity && ((NewsDetailActivity) activity).getCommentCountView() != null) {
			((NewsDetailActivity) activity).getCommentCountView().setText(String.valueOf(count));
		}
	}

	/**
	 * After a page: "more comments" while the server names a next page, the invitation to write
	 * when there is none at all, else nothing.
	 */
	private void updateFooter(ReviewInfo info) {
		footerWrites = false;
		// Example: a page of 10 comments with endkey "abc" shows "more". An empty page while rows
		// exist hides the footer. An empty page with no rows at all invites writing.
		if (info.getCommentList() != null && info.getCommentList().size() > 0
				&& info.getEndkey() != null && info.getEndkey().length() > 0) {
			footerView.setText(R.string.comment_more);
			footerView.setVisibility(View.VISIBLE);
		} else if (adapter.getCount() == 0) {
			footerWrites = true;
			footerView.setText(R.string.comment_empty);
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void fillReviewListView(ReviewInfo reviewInfo) {
		// A null first page is handled as a failed load, so the retry footer appears.
		if (reviewInfo == null) {
			onGetReviewError();
			return;
		}
		adapter.setReviewInfo(reviewInfo);
		updateFooter(reviewInfo);
	}

	@Override
	public void onLoadMoreReview(ReviewInfo reviewInfo) {
		// A null reply while paging changes nothing.
		if (reviewInfo != null) {
			adapter.setReviewInfo(reviewInfo);
			updateFooter(reviewInfo);
		}
	}

	@Override
	public void onReviewArticleSucess(ReviewInfo reviewInfo) {
		// The returned comment is added through the adapter with the news it belongs to.
		adapter.addNewComment(reviewInfo.getCommentInfo(), news);
		showCount(commentCount + 1);
		// Hidden because the list now has a comment, so neither "more" nor the invitation applies.
		footerView.setVisibility(View.GONE);
		// The next comment box starts empty.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onReviewUSucess(ReviewInfo reviewInfo, String pageSource) {
	}

	@Override
	public void onGetReviewError() {
		// Cleared so that a tap on the retry footer asks the presenter again instead of opening
		// the box.
		footerWrites = false;
		footerView.setText(R.string.load_failed_retry);
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * The footer: write the first comment (logging in first when needed), or ask for the next page
	 * (after a failure, the page that failed).
	 */
	@Override
	public void onClick(View v) {
		// Writing is only possible in a NewsDetailActivity. Elsewhere even the empty-list footer
		// asks the presenter for comments again.
		if (footerWrites && activity instanceof NewsDetailActivity) {
			((NewsDetailActivity) activity).goComment();
		} else {
			footerView.setVisibility(View.GONE);
			// The footer stays hidden while the request runs. The reply shows it again through
			// updateFooter or onGetReviewError.
			presenter.loadComments();
		}
	}

	/**
	 * A like on a comment of the list (the row already shows it): sent to the server.
	 */
	@Override
	public void onItemAction(View viewObject, Object action) {
		// The adapter's action object must be the liked CommentInfo; the cast fails on anything
		// else.
		presenter.showCommentDetail((CommentInfo) action);
	}

	@Override
	public void onCancel() {
		// Dismissed but kept, so the same dialog is shown again on the next showCommentDialog.
		dialog.dismiss();
	}

	@Override
	public void onPost(String comment) {
		// The post goes through the presenter, and success comes back in onReviewArticleSucess.
		presenter.postArticleReview(comment);
	}
}
