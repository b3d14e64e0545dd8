/*
 * Every field is set once by the constructor. Only ding, rev and toped have setters, so a like or
 * a reply updates the shown comment in place. All fields are strings or primitives, so Java
 * serialization handles the whole object as it is.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/** One user comment on a news item, with its like (ding) and reply (rev) counts; passed as an Intent extra. */
public class CommentInfo implements Serializable {

    /**
     * Kept at 1 so a serialized comment reads back across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String aid;
    private String ck;
    private String content;
    private long cts;
    private String date;
    private int ding;
    /**
     * date, idx, isRoboot, issyncart and reviewto are stored but have no getter in this class.
     */
    private int idx;
    private int isRoboot;
    private int isban;
    private int isblack;
    private int issyncart;
    private int rev;
    private String reviewto;
    private String rowkey;
    private String userid;
    private String username;
    private String userpic;
    /** Whether this user has already liked the comment. */
    private boolean toped;

    /**
     * Eighteen arguments in a fixed order, with several ints side by side (isRoboot, isban,
     * isblack, issyncart); swapping two still compiles but mixes up the flags.
     */
    public CommentInfo(String aid, String ck, String content, long cts, String date, int ding,
            int idx, int isRoboot, int isban, int isblack, int issyncart, int rev, String reviewto,
            String rowkey, String userid, String username, String userpic, boolean toped) {
        this.aid = aid;
        this.ck = ck;
        this.content = content;
        this.cts = cts;
        this.date = date;
        this.ding = ding;
        this.idx = idx;
        this.isRoboot = isRoboot;
        this.isban = isban;
        this.isblack = isblack;
        this.issyncart = issyncart;
        this.rev = rev;
        this.reviewto = reviewto;
        this.rowkey = rowkey;
        this.userid = userid;
        this.username = username;
        this.userpic = userpic;
        this.toped = toped;
    }

    public String getAid() {
        return aid;
    }

    public String getCk() {
        return ck;
    }

    public String getContent() {
        return content;
    }

    public long getCts() {
        return cts;
    }

    public int getDing() {
        return ding;
    }

    public void setDing(int ding) {
        this.ding = ding;
    }

    public int getIsban() {
        return isban;
    }

    public int getIsblack() {
        return isblack;
    }

    public int getRev() {
        return rev;
    }

    public void setRev(int rev) {
        this.rev = rev;
    }

    public String getRowkey() {
        return rowkey;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public boolean isToped() {
        return toped;
    }

    public void setToped(boolean toped) {
        this.toped = toped;
    }
}
