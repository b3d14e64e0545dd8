/*
 * Posts a user's reply to an existing comment and turns the server's JSON answer into a ReviewInfo
 * handed to a listener. submitComment stores the listener and then calls postComment. postComment
 * builds the parameter list, made of the common parameters followed by the article id, the target
 * comment's rowkey, ck, ding and rev values and the user fields. It then executes a
 * BasePostRequest with a ReviewResponseHandler. When parse runs, parseReview reads the status code
 * and, for 200, the optional returned comment, and the result goes to the listener stored on this
 * request.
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

/****************************************************************
 * 评论请求参数
 **/
public class CommentPutRequest extends CommentRequestBase {
  /**
   * The endpoint that the reply parameters are posted to.
   */
  private String commentUrl = "http://comment.browser.example/comment/v1/comment/put/person";
  /**
   * ReviewResponseHandler.parse reads this outer field rather than the listener given to the
   * handler's constructor. A second submitComment before the first answer arrives replaces the
   * listener that answer is delivered to.
   */
  private ReviewListener reviewListener;

  public CommentPutRequest(Context context, TopNewsInfo newsInfo, String hotCommentUrl, String newCommentUrl) {
    super(context, newsInfo, hotCommentUrl, newCommentUrl);
  }

  public void submitComment(final CommentInfo ck, String content, String isSyncArt, ReviewListener reviewListener) {
    // The listener must be stored before posting, because the response handler reaches it through
    // this request.
    this.reviewListener = reviewListener;
    postComment(ck, content, isSyncArt);
  }


  private void postComment(CommentInfo ck, String content, String isSyncArt) {
    new BasePostRequest(context, commentUrl, buildParams(ck, content, isSyncArt))
        .execute(new ReviewResponseHandler(context, reviewListener));
  }

  /**
   * This is an inner, non-static class so that parse can call parseReview and read the outer
   * listener and newsInfo.
   */
  class ReviewResponseHandler extends BaseResponseHandler {


    public ReviewResponseHandler(Context context, ReviewListener listener) {
      super(context, listener);
    }

    @Override
    public void parse(JSONObject jRoot) throws JSONException {
      Log.e("tag", "revu===>" + jRoot);
      ReviewInfo revInfo = parseReview(jRoot);
      // This call also happens when parseReview returns null for a status other than 200, so the
      // listener receives null in that case.
      reviewListener.notifySuccess(revInfo);
    }
  }

  private List<NameValuePair> buildParams(CommentInfo ck, String content, String isSyncArt) {

    List<NameValuePair> paramsList = new ArrayList<>();
    // The common parameters come first, and the reply-specific pairs follow in a fixed order.
    paramsList.addAll(buildCommonParams());

    // reviewto carries the target comment's ck, while ding and rev are sent as decimal strings, so
    // 5 becomes "5".
    paramsList.add(new BasicNameValuePair("aid", newsId));
    paramsList.add(new BasicNameValuePair("rowkey", ck.getRowkey()));
    paramsList.add(new BasicNameValuePair("content", content));
    paramsList.add(new BasicNameValuePair("reviewto", ck.getCk()));
    paramsList.add(new BasicNameValuePair("ding", ck.getDing() + ""));
    paramsList.add(new BasicNameValuePair("rev", ck.getRev() + ""));
    // These values come from initUserInfo and are null when the user was not online at
    // construction.
    paramsList.add(new BasicNameValuePair("userid", userId));
    paramsList.add(new BasicNameValuePair("username", userName));
    paramsList.add(new BasicNameValuePair("userpic", userPic));
    paramsList.add(new BasicNameValuePair("issyncart", isSyncArt));

    paramsList.add(new BasicNameValuePair("callbackparam", "callbackparam"));

    return paramsList;
  }

  private ReviewInfo parseReview(JSONObject jObj) throws JSONException {
    ReviewInfo rInfo = null;
    // getInt throws JSONException when "code" is missing, and that exception leaves through parse.
    int code = jObj.getInt("code");
    if (code == 200) {
      CommentInfo comment = null;
      // The returned comment is optional. Without it, comment stays null and is still placed in
      // the list and the ReviewInfo.
      if (jObj.has("comment")) {
        JSONObject commentJson = jObj.getJSONObject("comment");
        String aid = commentJson.getString("aid");
        String ck = commentJson.getString("ck");
        String content = commentJson.getString("content");
        // Each getter here throws JSONException if its key is missing, so a partial comment object
        // stops parsing instead of producing a half-filled CommentInfo.
        long cts = commentJson.getLong("cts");
        String date = commentJson.getString("date");
        int ding = commentJson.getInt("ding");
        int idx = commentJson.getInt("idx");
        int isRoboot = commentJson.getInt("isRoboot");
        int isban = commentJson.getInt("isban");
        int isblack = commentJson.getInt("isblack");
        int issyncart = commentJson.getInt("issyncart");
        int rev = commentJson.getInt("rev");
        String reviewto = commentJson.getString("reviewto");
        String rowkey = commentJson.getString("rowkey");
        String userid = commentJson.getString("userid");
        String username = commentJson.getString("username");
        String userpic = commentJson.getString("userpic");
        comment = new CommentInfo(aid, ck, content, cts, date, ding, idx, isRoboot,
            isban, isblack, issyncart, rev, reviewto, rowkey, userid, username, userpic, false);
      }
      // isban, isblack and msg are read from the top level of the answer, separately from the
      // same-named values inside comment.
      int isbanJson = jObj.getInt("isban");
      int isblackJson = jObj.getInt("isblack");
      String msgJson = jObj.getString("msg");
      List<CommentInfo> hotComments = new ArrayList<>();
      hotComments.add(comment);
      // The "" and 0 arguments fill fields that this answer does not carry, and newsInfo ties the
      // reply to the current article.
      rInfo = new ReviewInfo(code, hotComments, "", isbanJson, isblackJson, msgJson, "", 0
          , 0, newsInfo, comment);
    }

    return rInfo;
  }
}
