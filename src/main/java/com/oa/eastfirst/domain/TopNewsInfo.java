/*
 * Serializable news record shared by lists, search results, favorites and pushes, so an item can
 * be written out whole with Java serialization. The long constructor fills the server fields in
 * feed order. recommendtype and fav are not among its arguments and start null and false. The
 * label methods turn the int flags into booleans by testing for exactly 1, and fav is the one
 * field the feed never sets.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/** One news item (channel list, search result, push): text, pictures, type and 0/1 flags, named as the feed's JSON keys. */
public class TopNewsInfo implements Serializable {

    /**
     * Fixed so that an item written by this class reads back without an InvalidClassException
     * while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String date;
    /**
     * The flags are ints from the feed. For the label methods, 0, 2 or any value but 1 means the
     * flag is off.
     */
    private int ispicnews;
    private List<Image> lbimg;
    private List<Image> miniimg;
    /**
     * Picture count as sent. Nothing here ties it to the size of miniimg.
     */
    private int miniimg_size;
    private String rowkey;
    private String source;
    /** Time stamp as text (seconds or milliseconds); callers parse it as a number. */
    private String ts;
    private String topic;
    /**
     * Item type as text. BaiduAdManager.addAd overwrites it with "baidu_flag" to mark pooled ads.
     */
    private String type;
    private String url;
    private int hotnews;
    private int isnxw;
    private int isvideo;
    private int isrecom;
    private int isJian;
    private int isadv;
    private int iswkd;
    /**
     * Count as sent with the item. CommentPanel shows it and counts new posts in its own field, so
     * this value is never raised after a post.
     */
    private int comment_count;
    private int videonews;
    private String video_link;
    /**
     * Video length as text, kept as sent.
     */
    private String videoalltime;
    private String recommendtype;
    /** Whether the user has added this news to the favorites; set by the list, not by the server. */
    private boolean fav;

    public TopNewsInfo() {
    }

    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg,
            int miniimg_size, String rowkey, String source, String ts, String topic, String type,
            String url, int hotnews, int isnxw, int isvideo, int isrecom, int isJian, int isadv,
            int iswkd, int comment_count, int videonews, String video_link, String videoalltime) {
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.ts = ts;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isvideo = isvideo;
        this.isrecom = isrecom;
        this.isJian = isJian;
        this.isadv = isadv;
        this.iswkd = iswkd;
        this.comment_count = comment_count;
        this.videonews = videonews;
        this.video_link = video_link;
        this.videoalltime = videoalltime;
    }

    public String getDate() {
        return date;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public String getRowkey() {
        return rowkey;
    }

    public String getSource() {
        return source;
    }

    public String getTs() {
        return ts;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getVideonews() {
        return videonews;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideoalltime() {
        return videoalltime;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    /**
     * Set after construction, since the long constructor leaves it null.
     */
    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    /** Promoted item (isadv), labelled 推广. */
    public boolean isTuiguang() {
        return isadv == 1;
    }

    /** Recommended item (isJian), labelled 荐. */
    public boolean isJian() {
        return isJian == 1;
    }

    /** Hot item (hotnews), labelled 热. */
    public boolean isRe() {
        return hotnews == 1;
    }

    /** Item with a video (isvideo), labelled 视频. */
    public boolean isVedio() {
        return isvideo == 1;
    }

    /** Special-topic item, labelled 专题; taken from isrecom, the one flag no other label reads. */
    public boolean isZhuanti() {
        return isrecom == 1;
    }

    /** "Warm news" item (isnxw), labelled 暖. */
    public boolean isNuan() {
        return isnxw == 1;
    }

    /** Picture-set item (ispicnews), labelled 图集. */
    public boolean isTu() {
        return ispicnews == 1;
    }

    /** An item of the video channel (videonews), played in place instead of opened as a page. */
    public boolean isVedioNews() {
        // Independent of isVedio: videonews and isvideo are separate fields, so an item may be a
        // video-channel item, carry the video label, be both, or be neither.
        return videonews == 1;
    }
}
