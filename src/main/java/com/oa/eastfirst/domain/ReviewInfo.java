/*
 * Read-only reply object. All eleven values arrive through the constructor, and only the comment
 * list, the paging key, the ban flag, the news and the single comment have getters.
 */
package com.oa.eastfirst.domain;

import java.util.List;

/** A comment-server reply: the page of comments, paging keys, ban flags, totals, the news and the root comment. */
public class ReviewInfo {

    private int code;
    private List<CommentInfo> commentList;
    /**
     * Key of the next page. CommentPanel shows "more comments" only while this is non-empty and
     * the page held comments.
     */
    private String endkey;
    private int isban;
    private int isblack;
    private String msg;
    private String startkey;
    private int totalding;
    private int totalrev;
    private TopNewsInfo topNewsInfo;
    /**
     * The comment a successful post returns. CommentPanel passes it to the adapter as the new row.
     */
    private CommentInfo commentInfo;

    public ReviewInfo(int code, List<CommentInfo> commentList, String endkey, int isban,
            int isblack, String msg, String startkey, int totalding, int totalrev,
            TopNewsInfo topNewsInfo, CommentInfo commentInfo) {
        this.code = code;
        this.commentList = commentList;
        this.endkey = endkey;
        this.isban = isban;
        this.isblack = isblack;
        this.msg = msg;
        this.startkey = startkey;
        this.totalding = totalding;
        this.totalrev = totalrev;
        this.topNewsInfo = topNewsInfo;
        this.commentInfo = commentInfo;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public String getEndkey() {
        return endkey;
    }

    public int getIsban() {
        return isban;
    }

    public TopNewsInfo getTopNewsInfo() {
        return topNewsInfo;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }
}
