/*
 * Coordinates the comment screen for one news item: it derives the item's id from its URL, then
 * issues list, reply, article review and ding requests and routes their results to a ReviewView.
 * Paging state lives in endKey, which ReviewListCallback reads to choose between filling and
 * appending, and then advances. The single LoadingDialog is created lazily and shared; each
 * request that shows it relies on its callback to dismiss it.
 */
package com.oa.eastfirst.activity.review;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.guangsu.browser.R;
import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.comment.CommentPutRequest;
import com.oa.eastfirst.comment.DingRequest;
import com.oa.eastfirst.comment.ReviewArticleRequest;
import com.oa.eastfirst.comment.ReviewListRequest;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.util.InputValidator;

public class CommentReviewPresenter {

	/**
	 * Paging cursor: "0" means the next list response is the first page, and an empty value means
	 * loadComments asks for nothing more.
	 */
	String endKey = "0";
	private TopNewsInfo newsInfo;
	ReviewView reviewView;

	private String newsId;
	private String urlPath;
	private String newsType;
	private String newsUrl;

	ReviewListRequest commentLoader;
	private ReviewArticleRequest reviewPoster;
	private DingRequest reportLoader;
	private CommentPutRequest commentPoster;
	Activity activity;
	LoadingDialog loadingDialog;
	private ReviewListener commentCallback;
	private ReviewListener articleReviewCallback;
	private String pageKey;
	private String sourceId;

	 /**
	  * A null response leaves the cursor unchanged.
	  */
	 void updateEndKey(ReviewInfo mReviewInfo) {
		if(mReviewInfo != null){
			endKey = mReviewInfo.getEndkey();
		}
	}

	public CommentReviewPresenter(Activity activity, ReviewView reviewView, TopNewsInfo newsInfo,String userkey,String pageSource) {
		this.activity = activity;
		this.reviewView = reviewView;
		// The callbacks show their toasts through this activity, so they are built once it is set.
		commentCallback = new ReviewListCallback(this, activity, null);
		articleReviewCallback = new ArticleReviewCallback(this, activity, null);
		commentLoader = new ReviewListRequest(this.activity, newsInfo,userkey, pageSource);
		// init assigns this.newsInfo, so it must run before the two requests below that read the
		// field; the first and last requests take the parameter directly.
		init(newsInfo, userkey, pageSource);
		reportLoader = new DingRequest(this.activity, this.newsInfo,userkey, pageSource);
		reviewPoster = new ReviewArticleRequest(this.activity, this.newsInfo,userkey, pageSource);
		commentPoster = new CommentPutRequest(this.activity, newsInfo,userkey, pageSource);
	}

	private void init(TopNewsInfo newsInfo, String userKey, String pageSource) {
		this.newsInfo = newsInfo;
		this.sourceId = userKey;
		this.pageKey = pageSource;
		this.newsType = newsInfo.getType();
		parseUrlInfo();
	}

	private void parseUrlInfo() {
		this.newsUrl = currentUrl();
		this.urlPath = InputValidator.getUrlPath(newsUrl);
		this.newsId = extractNewsId();
	}


	/**
	 * Takes the last path segment and drops everything from its first dot: "/a/b/12345.html" gives
	 * "12345", and a segment without a dot is returned whole. Trailing empty segments are dropped
	 * by split, so "/a/b/" gives "b".
	 */
	private String extractNewsId() {
		String[] segs = urlPath.split("/");
		String lastSeg = segs[segs.length - 1];
		String idAndExt[] = lastSeg.split("\\.");
		return idAndExt[0];
	}

	private String currentUrl() {
		return newsInfo != null ? newsInfo.getUrl() : "";
	}



	public void loadComments() {
		// With no cursor the list callback gets null directly: null is not "0", so the view
		// receives onLoadMoreReview(null) and the cursor stays empty.
		if(TextUtils.isEmpty(endKey)){
			commentCallback.notifySuccess(null);
		}else{
			commentLoader.requestReviews(newsId, endKey, commentCallback);
		}
	}

	public void postComment(CommentInfo commentInfo) {
		// Nothing is sent, and no dialog shown, once the cursor is empty; the response goes
		// through the list callback, so it fills or appends like a page load.
		if(!TextUtils.isEmpty(endKey)){
			if(loadingDialog == null){
				loadingDialog = LoadingDialog.create(activity);
			}
			loadingDialog.show();
			commentLoader.requestReviewsForComment(commentInfo,endKey,commentCallback);
		}
	}

	public void postArticleReview(String content) {
		// Empty content stops here with a toast, before any dialog or request.
		if (TextUtils.isEmpty(content)) {
			CustomToast.showToast(this.activity, R.string.comment_error, Toast.LENGTH_SHORT);
			return;
		}
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.create(activity);
		}
		loadingDialog.show();
		// The click is recorded with the news id right after submitting, however the review later
		// turns out.
		reviewPoster.submitReview(content, articleReviewCallback);
		//文章评论.
		ClickReporter.report("91", newsId);
	}

	public void postReview(CommentInfo commentInfo, String content, String pageSource){
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.create(activity);
		}
		loadingDialog.show();
		// A fresh callback per call carries this reply's pageSource back to the view on success.
		PostReviewCallback callback = new PostReviewCallback(activity, null, pageSource);
		commentPoster.submitComment(commentInfo, content, pageSource, callback);
		// commentInfo must be non-null; its row key is reported even if the submission fails.
		ClickReporter.report("94", commentInfo.getRowkey());
	}


	class PostReviewCallback extends DialogResultHandler {
		String pageSource;

		public PostReviewCallback(Context context, Dialog dialog,String pageSource) {
			super(context, dialog);
			this.pageSource = pageSource;
		}

		@Override
		public boolean notifySuccess(Object result) {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			ReviewInfo commentInfo = (ReviewInfo)result;
			// A getIsblack() of 1 counts as rejected: the error toast shows and the view is not
			// told.
			if (commentInfo.getCommentInfo().getIsblack() == 1) {
				CustomToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			} else {
				CustomToast.showToast(activity, R.string.review_sucess, Toast.LENGTH_SHORT);
				reviewView.onReviewUSucess(commentInfo,pageSource);
			}
			return true;
		}

		@Override
		public boolean notifyFailure() {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			CustomToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean notifyError(int statusCode) {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			CustomToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean onNoNetwork() {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			CustomToast.showToast(activity, R.string.network_error, Toast.LENGTH_SHORT);
			return false;
		}
	}


	public void showCommentDetail(CommentInfo commentInfo) {
		// No dialog is shown and nothing in this presenter handles the ding result; the click is
		// reported with the comment's row key.
		reportLoader.ding(activity, commentInfo, null);
		ClickReporter.report("92", commentInfo.getRowkey());
	}
}
