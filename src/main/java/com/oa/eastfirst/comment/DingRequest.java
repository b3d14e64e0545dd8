/*
 * Sends a like for one comment as a POST and reports the outcome to a ReviewListener. ding stores
 * the context and listener in fields, and executeDing then builds the shared parameters plus the
 * comment's own fields and posts them with a DingCallback. When the server responds,
 * DingCallback.parse checks the response code through parseResult. It calls notifySuccess with a
 * flag that is true when the code was not 200, or calls notifyFailure when parsing throws.
 */
package com.oa.eastfirst.comment;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: DingRequest
 * @Description: 点赞请求
 */
public class DingRequest extends CommentRequestBase {
	/**
	 * Both fields are set by ding on each call, and executeDing and DingCallback read them, so
	 * ding must run before any request is sent.
	 */
	Context dingContext;
	ReviewListener listener;
	private String dingUrl = "http://aboutcomment.newsapp.example/comment/v1/comment/ding";

	/** 构造方法,由base完成初始化工作 */
	public DingRequest(Context context, TopNewsInfo newsInfo, String index, String from) {
		super(context, newsInfo, index, from);
	}

	/** * 点赞 * @param commentInfo */
	public void ding(Context context, CommentInfo commentInfo, ReviewListener listener) {
		this.dingContext = context;
		this.listener = listener;
		executeDing(commentInfo);
	}

	private void executeDing(CommentInfo commentInfo) {
		// The parameters are built before the request object, so each post carries the comment
		// passed to this call.
		BasePostRequest basePostRequest = new BasePostRequest(dingContext, dingUrl, buildDingParams(commentInfo));
		basePostRequest.execute(new DingCallback(dingContext, commentInfo, listener));
	}

	class DingCallback extends BaseResponseHandler {
		CommentInfo comment;

		public DingCallback(Context context, CommentInfo commentInfo, ReviewListener listener) {
			super(context, listener);
			this.comment = commentInfo;
		}

		/** * 网络请求成功后,对post请求后服务器回写的字符串进行解析和处理 */
		@Override
		public void parse(JSONObject json) {
			Log.e("tag", "ok===>" + json);
			try {
				// For a code other than 200, parseResult has already called the outer listener's
				// notifyFailure and returns true, so notifySuccess then follows with true. For a
				// code of 200 it receives false.
				boolean isFailed = parseResult(json);
				callback.notifySuccess(isFailed);
			} catch (Exception e) {
				e.printStackTrace();
				// 解析失败
				callback.notifyFailure();
			}
		}
	}

	/** 解析点赞结果,code不为200时通知失败并返回true */
	private boolean parseResult(JSONObject json) throws JSONException {
		boolean isFailed = false;
		int code = json.getInt("code");
		if (code != 200) {
			// 网络请求失败
			listener.notifyFailure();
			isFailed = true;
		}
		return isFailed;
	}

	private List<NameValuePair> buildDingParams(CommentInfo commentInfo) {
		List<NameValuePair> postResult = new ArrayList<>();
		// buildCommonParams runs first, so initUserInfo is called before userId, userName and
		// userPic are read below.
		List<NameValuePair> commonParams = buildCommonParams();
		postResult.addAll(commonParams);
		postResult.add(new BasicNameValuePair("aid", commentInfo.getAid()));

		postResult.add(new BasicNameValuePair("rowkey", commentInfo.getRowkey()));

		postResult.add(new BasicNameValuePair("reviewto", commentInfo.getCk()));

		// The like and reply counts are sent as decimal strings; for example, 5 becomes "5".
		postResult.add(new BasicNameValuePair("ding", commentInfo.getDing() + ""));
		postResult.add(new BasicNameValuePair("rev", commentInfo.getRev() + ""));

		postResult.add(new BasicNameValuePair("userid", userId));
		postResult.add(new BasicNameValuePair("username", userName));
		postResult.add(new BasicNameValuePair("userpic", userPic));
		postResult.add(new BasicNameValuePair("callbackparam", "callbackparam"));
		return postResult;
	}
}
