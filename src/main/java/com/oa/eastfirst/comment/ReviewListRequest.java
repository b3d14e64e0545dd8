/*
 * Loads the comments for a row key, or the replies under one comment, by a GET URL and turns the
 * JSON reply into a ReviewInfo. Both request methods store the listener, build reviewUrl from the
 * shared parameters plus a row key, user fields and a tag, and then send it through AppUrlRequest
 * with a ReviewListCallback. The callback calls parseReviewInfo, which reports failure itself on a
 * code other than 200 and drops blacklisted entries. Otherwise it returns a ReviewInfo with the
 * list, the root comment, the paging keys and the totals, which goes to notifySuccess.
 */
package com.oa.eastfirst.comment;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account2.AppUrlRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ReviewListRequest
 * @Description: 请求评论列表的网络访问类
 * 
 */
public class ReviewListRequest extends CommentRequestBase {
	/**
	 * Each request method rebuilds this URL before sending, and resolveUrl sends whichever URL was
	 * built last.
	 */
	private String reviewUrl;
	private ReviewListener listener;

	/** 构造方法，传入父类来处理初始化工作 */
	public ReviewListRequest(Context context, TopNewsInfo newsInfo, String index, String from) {
		super(context, newsInfo, index, from);
	}

	/** * 请求评论列表 */
	public void requestReviews(String rowkey, String tag, ReviewListener listener) {
		this.listener = listener;
		reviewUrl = buildReviewUrl(rowkey, userId, userName, userPic, tag);
		// This resolveUrl is this class's own private method, not the one in CommentRequestBase,
		// and it is what sends the request.
		resolveUrl();
	}

	/** * 请求某条评论下的回复 */
	public void requestReviewsForComment(CommentInfo commentInfo, String tag, ReviewListener listener) {
		this.listener = listener;
		reviewUrl = buildReviewUrl(commentInfo.getRowkey(), commentInfo.getUserid(), commentInfo.getUsername(),
				commentInfo.getUserpic(), tag);
		resolveUrl();
	}

	/** * 解析url、网络请求 */
	private void resolveUrl() {
		// Each call sends a new request with a new callback bound to the current listener.
		AppUrlRequest appUrlRequest = new AppUrlRequest(context, reviewUrl);
		Log.e("tag", "reviewUrl==>" + reviewUrl);
		appUrlRequest.fetchWithAppInfo(new ReviewListCallback(context, listener));
	}

	private ReviewInfo parseReviewInfo(JSONObject json) throws JSONException {
		ReviewInfo reviewInfo = null;
		int code = json.getInt("code");
		if (code != 200) {// 网络请求失败,返回null
			listener.notifyFailure();
			return reviewInfo;
		}
		// "data" must be an array, and each entry must carry every key read below, or the whole
		// parse fails.
		JSONArray data = json.getJSONArray("data");
		List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
		CommentInfo commentInfo = null;
		for (int i = 0; i < data.length(); i++) {
			// 构造i处的Json对象
			JSONObject jsonObject = data.getJSONObject(i);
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
			if (isblack == 0) {// 0的时候没有被屏蔽(拉黑)
				commentInfo = new CommentInfo(aid, ck, content, cts, date, ding, idx, isRoboot, isban, isblack,
						issyncart, rev, reviewto, rowkey, userid, username, userpic, false);
				// Example: five entries of which two have isblack 1 give a list of three, kept in
				// reply order.
				commentInfos.add(commentInfo);
			}
		}
		// comment列表里每条数据的跟评论
		CommentInfo reviewTo = null;
		// The root comment is optional. When it is present but blacklisted, reviewTo stays null,
		// just as when it is missing.
		if (json.has("comment")) {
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
			if (isblack == 0) {// 0的时候没有被屏蔽(拉黑)
				reviewTo = new CommentInfo(aid, ck, content, cts, date, ding, idx, isRoboot, isban, isblack, issyncart,
						rev, reviewto, rowkey, userid, username, userpic, false);
			}
		}
		// endkey, isban, isblack, msg and startkey are required at the top level, while the totals
		// below fall back to 0.
		String endkey = json.getString("endkey");
		int isban = json.getInt("isban");
		int isblack = json.getInt("isblack");
		String msg = json.getString("msg");
		String startkey = json.getString("startkey");
		// 一篇新闻的点赞数和评论数
		int totalding = json.has("totalding") ? json.getInt("totalding") : 0;
		int totalrev = json.has("totalrev") ? json.getInt("totalrev") : 0;

		reviewInfo = new ReviewInfo(code, commentInfos, endkey, isban, isblack, msg, startkey, totalding, totalrev,
				newsInfo, reviewTo);

		return reviewInfo;
	}

	/**
	 * * 网络请求时,callback解析时的处理
	 */
	class ReviewListCallback extends BaseResponseHandler {

		/** 构造方法,让父类来完成初始化工作 */
		public ReviewListCallback(Context context, ReviewListener listener) {
			super(context, listener);
		}

		@Override
		public void parse(JSONObject json) {
			ReviewInfo reviewInfo;
			try {
				// After a non-200 code, parseReviewInfo has already sent notifyFailure, and its
				// null result is not passed to notifySuccess.
				reviewInfo = parseReviewInfo(json);
				if (reviewInfo != null) {
					callback.notifySuccess(reviewInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any JSON error in parseReviewInfo ends here, so the listener receives
				// notifyFailure and no partial result.
				callback.notifyFailure();
			}
		}
	}

	/**
	 * * 构建url,指定评论item,请求多个回复
	 **/
	private String buildReviewUrl(String rowkey, String userId, String userName, String userPic, String tag) {
		// The common parameters come first, followed by aid set to the news id and the five
		// request-specific pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		List<NameValuePair> commonParams = buildCommonParams();
		nameValuePairs.addAll(commonParams);
		nameValuePairs.add(new BasicNameValuePair("aid", newsId));
		nameValuePairs.add(new BasicNameValuePair("rowkey", rowkey));
		nameValuePairs.add(new BasicNameValuePair("userid", userId));
		nameValuePairs.add(new BasicNameValuePair("username", userName));
		nameValuePairs.add(new BasicNameValuePair("userpic", userPic));
		nameValuePairs.add(new BasicNameValuePair("callbackparam", "callbackparam"));
		String queryParams = buildQueryString(nameValuePairs);
		// The path embeds the row key and the tag: for example, rowkey "r1" and tag "t" give
		// .../getreview/r1/t/20. The query string built from the pairs is then appended to it.
		reviewUrl = "http://aboutcomment.newsapp.example/comment/v1/comment/getreview/" + rowkey + "/" + tag + "/20";
		reviewUrl = InputValidator.appendQuery(reviewUrl, queryParams);
		return reviewUrl;
	}

}
