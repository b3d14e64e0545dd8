/*
 * Holds the stored fields of one message together with a VisibilityChecker that decides isVisible.
 * Equality compares ids alone, and MessageStore relies on that when it finds a message's list
 * position with indexOf. formatDate produces the yyyy-MM-dd HH:mm strings used for creation and
 * read dates.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageInfo {

    protected String id;
    protected String type;// MessageFactory中的子类类名
    protected String title;
    protected String summary;
    protected boolean read;
    protected String createDate;
    protected String readDate;
    protected String url;
    protected int category;
    /**
     * The no-argument constructor does not set this, so it stays null until setVisibilityChecker
     * is called.
     */
    protected VisibilityChecker visibilityChecker;

    /**
     * MessageFactory calls this through newInstance, which needs a public no-argument constructor.
     */
    public MessageInfo() {
        super();
    }

    public MessageInfo(String id, int category, String type, String title,
                       String summary, boolean isRead, String createDate, String readDate, String url) {
        super();
        this.id = id;
        this.category = category;
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.read = isRead;
        this.createDate = createDate;
        this.readDate = readDate;
        this.url = url;

        // The full constructor defaults to a checker that always reports not visible.
        setVisibilityChecker(new NeverVisibleChecker());
    }

    public void setVisibilityChecker(VisibilityChecker checker) {
        visibilityChecker = checker;
    }

    /**
     * A checker must be set before this is called.
     */
    public boolean isVisible(Context ctx) {
        return visibilityChecker.isVisible(ctx);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean isRead) {
        this.read = isRead;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        // Two messages are equal when their ids are equal. This side's id must be non-null, or the
        // call throws.
        if (o instanceof MessageInfo) {
            MessageInfo msg = (MessageInfo) o;
            return getId().equals(msg.getId());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Builds a new formatter on each call and uses the default time zone. For instance, a
     * timestamp at half past two in the afternoon gives a time part of 14:30.
     */
    public static String formatDate(long timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date(timeStamp);
        String str = dateFormat.format(d);
        return str;
    }
}
