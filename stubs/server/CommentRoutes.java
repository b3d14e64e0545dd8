// Part of the stand-in for the app's servers (see StubServer): the comments of news items. An
// article's comments and a comment's replies, a page at a time (ReviewListRequest: getreview),
// posting a comment under an article (ReviewArticleRequest: put/article), replying to a comment
// (CommentPutRequest: put/person) and liking a comment (DingRequest: ding). What is posted is kept
// in the Store: "comments:<article id>" (the article id is the last path segment of the news url
// without ".html", the item's rowkey, so NewsRoutes counts them as the item's comment_count),
// "replies:<comment rowkey>" and "dings:<comment rowkey>" (who liked it). Answers carry the keys
// the request classes parse (code 200 on success; CommentInfo's field names).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CommentRoutes {

    static final String HOST = "aboutcomment.newsapp.example";
    static final String REPLY_HOST = "comment.browser.example";
    static final String BASE = "/comment/v1/comment/";
    static final int DEFAULT_PAGE = 20;

    private CommentRoutes() {
    }

    static void register(StubServer s) {
        s.route(HOST, BASE + "getreview/", CommentRoutes::reviews);
        s.route(HOST, BASE + "put/article", CommentRoutes::putArticle);
        s.route(REPLY_HOST, BASE + "put/person", CommentRoutes::putReply);
        s.route(HOST, BASE + "ding", CommentRoutes::ding);
    }

    private static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("code", code);
        out.put("msg", msg);
        out.put("isban", 0);
        out.put("isblack", 0);
        return out;
    }

    private static long num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    /** The kept comment of that rowkey, or null. */
    private static Map<String, Object> find(String rowkey) {
        String list = StubServer.store().get("commentof:" + rowkey);
        if (list == null) {
            return null;
        }
        for (Map<String, Object> c : StubServer.store().list(list)) {
            if (rowkey.equals(c.get("rowkey"))) {
                return c;
            }
        }
        return null;
    }

    /** A comment as the app reads it, with its current like and reply counts. */
    private static Map<String, Object> shown(Map<String, Object> c) {
        String rowkey = text(c.get("rowkey"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("aid", text(c.get("aid")));
        m.put("ck", text(c.get("ck")));
        m.put("content", text(c.get("content")));
        m.put("cts", num(c.get("cts")));
        m.put("date", text(c.get("date")));
        m.put("ding", StubServer.store().list("dings:" + rowkey).size());
        m.put("idx", (int) num(c.get("idx")));
        m.put("isRoboot", 0);
        m.put("isban", 0);
        m.put("isblack", 0);
        m.put("issyncart", (int) num(c.get("issyncart")));
        m.put("rev", StubServer.store().list("replies:" + rowkey).size());
        m.put("reviewto", text(c.get("reviewto")));
        m.put("rowkey", rowkey);
        m.put("userid", text(c.get("userid")));
        m.put("username", text(c.get("username")));
        m.put("userpic", text(c.get("userpic")));
        return m;
    }

    /**
     * getreview/<rowkey>/<tag>/<count>: rowkey is the article id (the aid parameter) for the
     * article's comments, else a comment's rowkey for its replies (then "comment" is that comment).
     * Newest first; tag "0" is the first page, otherwise the endkey of the page before (the rowkey
     * of its last entry). endkey is "" when nothing follows.
     */
    static Response reviews(Request req) {
        String[] seg = req.path.substring((BASE + "getreview/").length()).split("/");
        String rowkey = seg.length > 0 ? seg[0] : "";
        String tag = seg.length > 1 ? seg[1] : "0";
        int count = DEFAULT_PAGE;
        if (seg.length > 2) {
            try {
                count = Math.max(1, Integer.parseInt(seg[2]));
            } catch (NumberFormatException e) {
                count = DEFAULT_PAGE;
            }
        }
        boolean article = rowkey.equals(req.get("aid"));
        Map<String, Object> root = article ? null : find(rowkey);
        if (rowkey.isEmpty() || (!article && root == null)) {
            return Response.json(answer(404, "评论不存在"));
        }
        List<Map<String, Object>> all = StubServer.store().list((article ? "comments:" : "replies:") + rowkey);
        Collections.reverse(all);
        int start = 0;
        if (!tag.isEmpty() && !tag.equals("0")) {
            start = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (tag.equals(all.get(i).get("rowkey"))) {
                    start = i + 1;
                    break;
                }
            }
        }
        int end = Math.min(all.size(), start + count);
        List<Object> data = new ArrayList<Object>();
        long dings = 0;
        for (int i = start; i < end; i++) {
            Map<String, Object> c = shown(all.get(i));
            dings += num(c.get("ding"));
            data.add(c);
        }
        Map<String, Object> out = answer(200, "成功");
        out.put("data", data);
        out.put("startkey", start < end ? text(all.get(start).get("rowkey")) : "");
        out.put("endkey", end < all.size() ? text(all.get(end - 1).get("rowkey")) : "");
        if (root != null) {
            out.put("comment", shown(root));
            out.put("totalding", StubServer.store().list("dings:" + rowkey).size());
        } else {
            out.put("totalding", dings);
        }
        out.put("totalrev", all.size());
        return Response.json(out);
    }

    /** A new comment kept in list (under its rowkey), from the poster's fields. */
    private static Map<String, Object> keep(String list, Request req, String aid, String reviewto) {
        long seq = StubServer.store().incr("commentseq");
        String rowkey = aid + "_" + seq;
        long now = System.currentTimeMillis();
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("aid", aid);
        c.put("ck", rowkey);
        c.put("content", req.get("content"));
        c.put("cts", now);
        c.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        c.put("idx", StubServer.store().list(list).size() + 1);
        c.put("issyncart", req.getInt("issyncart", 0));
        c.put("reviewto", reviewto);
        c.put("rowkey", rowkey);
        c.put("userid", req.get("userid"));
        c.put("username", req.get("username"));
        c.put("userpic", req.get("userpic"));
        StubServer.store().add(list, c);
        StubServer.store().put("commentof:" + rowkey, list);
        return c;
    }

    /** A poster must be logged in (userid) and say something. */
    private static Response refused(Request req) {
        if (req.get("userid").isEmpty() || req.get("userid").equals("null")) {
            return Response.json(answer(401, "请先登录"));
        }
        if (req.get("content").isEmpty()) {
            return Response.json(answer(400, "评论内容为空"));
        }
        return null;
    }

    /** put/article: aid (and rowkey) name the article; the new comment comes back as "comment". */
    static Response putArticle(Request req) {
        Response refused = refused(req);
        if (refused != null) {
            return refused;
        }
        String aid = req.first("aid", "rowkey");
        if (aid.isEmpty()) {
            return Response.json(answer(400, "没有指定文章"));
        }
        Map<String, Object> out = answer(200, "成功");
        out.put("comment", shown(keep("comments:" + aid, req, aid, "")));
        return Response.json(out);
    }

    /**
     * put/person: a reply to the comment rowkey names; with issyncart 1 it is also shown under the
     * article (aid).
     */
    static Response putReply(Request req) {
        Response refused = refused(req);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> parent = find(req.get("rowkey"));
        if (parent == null) {
            return Response.json(answer(404, "评论不存在"));
        }
        String aid = text(parent.get("aid"));
        Map<String, Object> reply = keep("replies:" + req.get("rowkey"), req, aid, text(parent.get("ck")));
        if (req.getInt("issyncart", 0) == 1) {
            StubServer.store().add("comments:" + aid, reply);
        }
        Map<String, Object> out = answer(200, "成功");
        out.put("comment", shown(reply));
        return Response.json(out);
    }

    /** ding: one like per user (userid, else the device's uid) and comment. */
    static Response ding(Request req) {
        String rowkey = req.get("rowkey");
        if (find(rowkey) == null) {
            return Response.json(answer(404, "评论不存在"));
        }
        String who = req.get("userid").isEmpty() || req.get("userid").equals("null") ? req.first("uid", "ime") : req.get("userid");
        for (Map<String, Object> d : StubServer.store().list("dings:" + rowkey)) {
            if (who.equals(d.get("who"))) {
                return Response.json(answer(409, "已经赞过了"));
            }
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("who", who);
        d.put("username", req.get("username"));
        d.put("userpic", req.get("userpic"));
        d.put("time", System.currentTimeMillis());
        StubServer.store().add("dings:" + rowkey, d);
        Map<String, Object> out = answer(200, "成功");
        out.put("ding", StubServer.store().list("dings:" + rowkey).size());
        return Response.json(out);
    }
}
