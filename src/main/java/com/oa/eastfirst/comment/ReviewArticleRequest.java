/*
 * Posts a new comment on the current news item and turns the server's reply into a ReviewInfo.
 * submitReview stores the listener and posts the shared parameters plus the comment text to a
 * fixed endpoint with a ReviewArticleCallback. That callback runs parseReviewInfo. For a code
 * other than 200, parseReviewInfo reports the failure itself; otherwise it builds a ReviewInfo
 * holding the created comment, which is passed to notifySuccess.
 */
package com.oa.eastfirst.comment;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ReviewArticleRequest
 * @Description: 发送评论
 */
public class ReviewArticleRequest extends CommentRequestBase {
	// 评论的url
	private String articleUrl = "http://aboutcomment.newsapp.example/comment/v1/comment/put/article";
	/**
	 * submitReview sets this field before the post, and both the callback and parseReviewInfo read
	 * it, so a later submitReview call replaces the listener that a pending reply will notify.
	 */
	private ReviewListener listener;

	public ReviewArticleRequest(Context context, TopNewsInfo newsInfo, String index, String from) {
		super(context, newsInfo, index, from);
	}

	/**
	 * * 发布一条评论 *
	 * 
	 * @param inputValue
	 */
	public void submitReview(String inputValue, ReviewListener listener) {
		this.listener = listener;
		postReview(inputValue);
	}

	private void postReview(String inputValue) {
		List<NameValuePair> postParams = buildPostParams(inputValue);
		// 执行请求
		BasePostRequest basePostRequest = new BasePostRequest(context, articleUrl, postParams);
		basePostRequest.execute(new ReviewArticleCallback(context, listener));
	}

	private List<NameValuePair> buildPostParams(String inputValue) {
		List<NameValuePair> list = new ArrayList<>();
		// buildCommonParams runs first, so initUserInfo is called before userId, userName and
		// userPic are read below.
		List<NameValuePair> commonParams = buildCommonParams();
		list.addAll(commonParams);
		// Both aid and rowkey carry the news id that the constructor took from the URL.
		list.add(new BasicNameValuePair("aid", newsId));
		list.add(new BasicNameValuePair("rowkey", newsId));
		list.add(new BasicNameValuePair("content", inputValue));
		// The ding and rev pairs are sent with null values.
		list.add(new BasicNameValuePair("ding", null));
		list.add(new BasicNameValuePair("rev", null));
		list.add(new BasicNameValuePair("userid", userId));
		list.add(new BasicNameValuePair("username", userName));
		list.add(new BasicNameValuePair("userpic", userPic));
		list.add(new BasicNameValuePair("callbackparam", "callbackparam"));
		return list;
	}

	class ReviewArticleCallback extends BaseResponseHandler {
		public ReviewArticleCallback(Context context, ReviewListener listener) {
			super(context, listener);
		}

		@Override
		public void parse(JSONObject json) throws JSONException {
			// Exceptions from parseReviewInfo are not caught here; they propagate out of parse.
			Log.e("tag", "reviewArticle===>" + json);
			// On a code other than 200 this has already called notifyFailure and returns null,
			// in which case notifySuccess is skipped.
			ReviewInfo reviewInfo = parseReviewInfo(json);
			if (reviewInfo != null) {
				ReviewArticleRequest.this.listener.notifySuccess(reviewInfo);
			}
		}
	}

	/**
	 * * 解析发表评论的返回结果 *
	 * 
	 * @throws JSONException
	 */
	private ReviewInfo parseReviewInfo(JSONObject json) throws JSONException {
		// A missing "code" throws a JSONException before any listener call.
		ReviewInfo reviewInfo = null;
		// 根据code判断网络请求是否异常
		int code = json.getInt("code");
		if (code != 200) {// 网络请求失败,返回null
			listener.notifyFailure();
			return reviewInfo;
		}
		CommentInfo commentInfo = null;
		// 构建commentInfo对象
		if (json.has("comment")) {
			// When "comment" is present, every key read below is required, and a missing one
			// throws a JSONException so that no ReviewInfo is built.
			JSONObject jsonObject = json.getJSONObject("comment");
			String aid = jsonObject.getString("aid");
			String ck = jsonObject.getString("ck");
			String content = jsonObject.getString("content");
			long cts = jsonObject.getLong("cts");
			String date = jsonObject.getString("date");
			int ding = jsonObject.getInt("ding");
			int idx = jsonObject.getInt("idx");
			int isRoboot = jsonObject.getInt("isRoboot");
			int isban = jsonObject.getInt("isban");
			int isblack = jsonObject.getInt("isblack");
			int issyncart = jsonObject.getInt("issyncart");
			int rev = jsonObject.getInt("rev");
			String reviewto = jsonObject.getString("reviewto");
			String rowkey = jsonObject.getString("rowkey");
			String userid = jsonObject.getString("userid");
			String username = jsonObject.getString("username");
			String userpic = jsonObject.getString("userpic");
			commentInfo = new CommentInfo(aid, ck, content, cts, date, ding, idx, isRoboot, isban, isblack, issyncart,
					rev, reviewto, rowkey, userid, username, userpic, false);

		}
		// 灌注reviewInfo的数据
		int isban = json.getInt("isban");
		// The top-level isban, isblack and msg are required whether or not "comment" was present.
		int isblack = json.getInt("isblack");
		String msg = json.getString("msg");
		List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
		// The list always has exactly one element, and that element is null when the reply had no
		// "comment".
		commentInfos.add(commentInfo);
		// endkey and startkey are empty here, and both totals passed below are 0.
		String endkey = "";
		String startkey = "";
		reviewInfo = new ReviewInfo(code, // 网络请求码
				// 评论实体类集合(回复集合)
				commentInfos, endkey, isban, isblack,
				// 服务器返回信息
				msg, startkey, 0, 0, newsInfo, commentInfo);
		return reviewInfo;
	}
}
