// Part of the stand-in for the app's servers (see StubServer): what the news jobs ask for. Channel
// columns (ColumnsLoadThread, TitleListParser), a channel's news list with refresh and next page
// (BaseProtocol: newspool, and getvideos for the video tab), related news (TopNewsRequest) and more
// videos (MoreVideosRequest), detail pages (NewsDetailActivity) and their images, hot words
// (AppConstants.hotWordsUrl as JSON, GetSearchKeyList.aspx as XML), news search
// (AppConstants.appSearchUrl) and uploaded channel lists (TitleUploader). News items use the keys
// TopNewsInfo is named after.
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NewsRoutes {

    /** Items per list page. */
    static final int PAGE_SIZE = 5;
    static final int RELATED_SIZE = 5;
    static final int SEARCH_PAGE_SIZE = 20;

    private NewsRoutes() {
    }

    static void register(StubServer s) {
        s.route("tjv1.browser.example", "/app/columns02", NewsRoutes::columns);
        s.route("tjv1.news.example", "/appinfo/put", NewsRoutes::uploadTitles);
        s.route("refreshnews.browser.example", "/toutiao_appnew02/newspool", NewsRoutes::newsPool);
        s.route("vedio.browser.example", "/app_video/getvideos", NewsRoutes::videos);
        s.route("refreshnews.example", "/morenews/checknews", NewsRoutes::related);
        s.route("vedio.newsapp.example", "/app_video/morevideos", NewsRoutes::moreVideos);
        s.route("mini.daily.example", "/", NewsRoutes::detail);
        s.route("imgmini.news.example", "/", NewsRoutes::image);
        s.route("www.browser.example", "/images/", NewsRoutes::image);
        s.route("minisearch.news.example", "/hotwords/hot", NewsRoutes::hotWords);
        s.route("www.launcher.example", "/tools/GetSearchKeyList.aspx", NewsRoutes::hotKeywordsXml);
        s.route("minisearch.news.example", "/search/appsearch", NewsRoutes::search);
    }

    private static Map<String, Object> image(String name, int scale) {
        int[] wh = StubServer.data().imageSize(name);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("src", Data.IMAGE_BASE + name);
        m.put("imgwidth", wh[0] * scale);
        m.put("imgheight", wh[1] * scale);
        return m;
    }

    /** One news item as the list parsers read it (TopNewsRequest.parseTopNews, TopNewsInfo's field names). */
    static Map<String, Object> item(Data.Item it) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("rowkey", it.rowkey);
        m.put("type", it.type);
        m.put("topic", it.topic);
        m.put("source", it.source);
        m.put("date", it.date());
        m.put("ts", String.valueOf(it.time / 1000));
        m.put("url", it.url());
        m.put("ispicnews", it.ispicnews);
        m.put("hotnews", it.hotnews);
        m.put("isnxw", 0);
        m.put("isvideo", it.isVideo() ? 1 : 0);
        m.put("isrecom", 0);
        m.put("isJian", 0);
        m.put("isadv", 0);
        m.put("iswkd", 0);
        List<Object> mini = new ArrayList<Object>();
        for (String img : it.images) {
            mini.add(image(img, 1));
        }
        m.put("miniimg", mini);
        m.put("miniimg_size", mini.size());
        // the big picture of picture news and of the related list: the first image
        m.put("lbimg", Collections.singletonList(image(it.images.get(0), 1)));
        m.put("comment_count", StubServer.store().list("comments:" + it.rowkey).size());
        m.put("videonews", it.isVideo() ? 1 : 0);
        m.put("video_link", it.isVideo() ? Data.VIDEO_BASE + it.rowkey + ".mp4" : "");
        m.put("videoalltime", it.videoalltime == null ? "" : it.videoalltime);
        return m;
    }

    static List<Object> items(List<Data.Item> list) {
        List<Object> out = new ArrayList<Object>();
        for (Data.Item it : list) {
            out.add(item(it));
        }
        return out;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("stat", 1);
        return m;
    }

    private static int indexOf(List<Data.Item> list, String rowkey) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).rowkey.equals(rowkey)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The channel columns. A device (ttaccid, else ime) that uploaded its channel list gets that
     * list back; others get the data folder's channels. isup 1 marks the shown tabs.
     */
    static Response columns(Request req) {
        String owner = req.first("ttaccid", "ime");
        List<Map<String, Object>> uploaded = owner.isEmpty() ? null : StubServer.store().list("titles:" + owner);
        if (uploaded != null && !uploaded.isEmpty()) {
            return Response.json(uploaded);
        }
        List<Object> out = new ArrayList<Object>();
        for (Data.Channel c : StubServer.data().channels()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("type", c.type);
            m.put("name", c.name);
            m.put("url", Data.NEWS_POOL_URL + "?type=" + c.type);
            m.put("isup", c.isup);
            out.add(m);
        }
        return Response.json(out);
    }

    /**
     * TitleUploader: "info" is the JSON array of the device's channels; kept per accid, else per
     * device id (the ime), both read from the common "param" field.
     */
    static Response uploadTitles(Request req) {
        String owner = !req.paramField(7).isEmpty() ? req.paramField(7)
                : !req.paramField(2).isEmpty() ? req.paramField(2) : req.first("accid", "ime");
        List<Map<String, Object>> titles = new ArrayList<Map<String, Object>>();
        String info = req.get("info");
        if (!info.isEmpty()) {
            for (Object o : Response.GSON.fromJson(info, List.class)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> t = (Map<String, Object>) o;
                Object isup = t.get("isup");
                // sent as text ("1"); TitleListParser reads it with getInt
                if (isup != null) {
                    try {
                        t.put("isup", Integer.parseInt(String.valueOf(isup)));
                    } catch (NumberFormatException e) {
                        t.put("isup", 0);
                    }
                }
                titles.add(t);
            }
        }
        if (!owner.isEmpty()) {
            StubServer.store().set("titles:" + owner, titles);
        }
        Map<String, Object> out = ok();
        out.put("count", titles.size());
        return Response.json(out);
    }

    /**
     * One page of a channel, as BaseProtocol asks for it. pgnum >= 1 is a next page: it starts after
     * startkey (the endkey of the previous answer) when that is one of the channel's items, else at
     * (pgnum - 1) pages. pgnum < 0 is a refresh: the items newer than newkey (the newest the client
     * has), at most a page; without newkey, the first page. The answer names endkey (where the next
     * page starts: the last item of a next page; a refresh leaves it), newkey (the newest item the
     * client now has) and idx (items delivered in that direction).
     */
    static Response page(List<Data.Item> list, Request req) {
        int pgnum = req.getInt("pgnum", 1);
        int idx = req.getInt("idx", 0);
        String startkey = req.get("startkey");
        String newkey = req.get("newkey");
        List<Data.Item> page;
        if (pgnum >= 0) {
            int at = indexOf(list, startkey);
            int start = at >= 0 ? at + 1 : Math.max(0, pgnum - 1) * PAGE_SIZE;
            page = list.subList(Math.min(start, list.size()), Math.min(start + PAGE_SIZE, list.size()));
        } else {
            int at = indexOf(list, newkey);
            page = list.subList(0, Math.min(at >= 0 ? at : list.size(), PAGE_SIZE));
        }
        Map<String, Object> out = ok();
        out.put("data", items(page));
        // a refresh leaves the next-page position where it was, unless the client had none
        boolean advance = !page.isEmpty() && (pgnum >= 0 || startkey.isEmpty());
        out.put("endkey", advance ? page.get(page.size() - 1).rowkey : startkey);
        boolean newer = !page.isEmpty() && (pgnum < 0 || newkey.isEmpty());
        out.put("newkey", newer ? page.get(0).rowkey : newkey);
        out.put("idx", idx + page.size());
        return Response.json(out);
    }

    static Response newsPool(Request req) {
        return page(StubServer.data().news(req.get("type")), req);
    }

    static Response videos(Request req) {
        return page(StubServer.data().news(req.first("categoryId", "type")), req);
    }

    /**
     * Items after the one url names, going round its channel, without it. The type (a channel
     * type) picks the channel when url names no item.
     */
    private static List<Data.Item> around(String url, String type, int count) {
        Data d = StubServer.data();
        Data.Item self = d.itemForUrl(url);
        if (self == null && !type.isEmpty() && d.itemForUrl(type) != null) {
            // the caller swapped url and type
            self = d.itemForUrl(type);
            type = url;
        }
        List<Data.Item> list = d.news(self != null ? self.type : type);
        List<Data.Item> out = new ArrayList<Data.Item>();
        int at = self == null ? -1 : indexOf(list, self.rowkey);
        for (int i = 1; i <= list.size() && out.size() < count; i++) {
            Data.Item it = list.get((at + i + list.size()) % list.size());
            if (self == null || !it.rowkey.equals(self.rowkey)) {
                out.add(it);
            }
        }
        return out;
    }

    static Response related(Request req) {
        Map<String, Object> out = ok();
        out.put("data", items(around(req.get("url"), req.get("type"), RELATED_SIZE)));
        return Response.json(out);
    }

    static Response moreVideos(Request req) {
        Map<String, Object> out = ok();
        Data.Item self = StubServer.data().itemForUrl(req.get("url"));
        out.put("data", items(around(self != null && self.isVideo() ? req.get("url") : "", Data.VIDEO_TYPE, RELATED_SIZE)));
        return Response.json(out);
    }

    /** The detail page of /<type>/<rowkey>.html; each fetch counts as a read. */
    static Response detail(Request req) {
        Data.Item it = StubServer.data().itemForUrl(req.path);
        if (it == null || !req.path.endsWith(".html")) {
            return null;
        }
        long reads = StubServer.store().incr("reads:" + it.rowkey);
        int comments = StubServer.store().list("comments:" + it.rowkey).size();
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(Xml.escape(it.topic)).append("</title></head>\n<body>\n")
                .append("<h1 id=\"title\">").append(Xml.escape(it.topic)).append("</h1>\n")
                .append("<p class=\"info\"><span class=\"source\">").append(Xml.escape(it.source)).append("</span> ")
                .append("<span class=\"date\">").append(it.date()).append("</span> ")
                .append("<span class=\"reads\">阅读 ").append(reads).append("</span> ")
                .append("<span class=\"comments\">评论 ").append(comments).append("</span></p>\n")
                .append("<div id=\"content\">\n");
        b.append("<p><img src=\"").append(Data.IMAGE_BASE).append(it.images.get(0)).append("\"></p>\n");
        for (String p : it.body) {
            b.append("<p>").append(Xml.escape(p)).append("</p>\n");
        }
        // NewsDetailActivity.removeExtraDivr cuts the page here before showing it
        b.append("</div>\n<div id=\"news_check\"><a href=\"").append(it.url()).append("\">原文</a></div>\n")
                .append("</body></html>\n");
        return Response.html(b.toString());
    }

    /** An image of the data folder, by the last path segment (news pictures, icons, avatars). */
    static Response image(Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        byte[] b = StubServer.data().image(name);
        return b == null ? null : Response.bytes("image/png", b);
    }

    /** Hot words: the most searched keywords first (searches kept by search()), then the data's list. */
    static List<String> hotWords(int max) {
        List<Map.Entry<String, Long>> searched = new ArrayList<Map.Entry<String, Long>>(
                StubServer.store().counters("search:").entrySet());
        searched.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        Set<String> words = new LinkedHashSet<String>();
        for (Map.Entry<String, Long> e : searched) {
            words.add(e.getKey());
        }
        for (JsonElement e : StubServer.data().array("hotwords.json")) {
            words.add(e.getAsString());
        }
        List<String> out = new ArrayList<String>(words);
        return out.subList(0, Math.min(max, out.size()));
    }

    static Response hotWords(Request req) {
        Map<String, Object> out = ok();
        out.put("type", req.get("type").isEmpty() ? "today" : req.get("type"));
        out.put("data", hotWords(req.getInt("num", req.getInt("pagesize", 10))));
        return Response.json(out);
    }

    /** SearchHistoryController.parseHotKeywords reads <keyword> elements. */
    static Response hotKeywordsXml(Request req) {
        Xml x = new Xml().open("keywords");
        for (String w : hotWords(req.getInt("pagesize", 10))) {
            x.el("keyword", w);
        }
        return Response.xml(x.close("keywords").toString());
    }

    /**
     * News search. keywords (or keyword) is split at blanks and commas into splitwordsarr, unless
     * the client sends splitwordsarr back; items whose topic or text hold a word match, most
     * matches in the topic first. Paging: lastcol is the number of results already sent (the next
     * page starts there) and stkey the last one's rowkey. A first page counts as a search for hot
     * words.
     */
    static Response search(Request req) {
        String keyword = req.first("keywords", "keyword", "kw", "word", "q");
        String split = req.get("splitwordsarr");
        List<String> words = new ArrayList<String>();
        for (String w : (split.isEmpty() ? keyword : split).split("[\\s,，]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        int offset = req.getInt("lastcol", 0);
        if (offset == 0 && !keyword.isEmpty()) {
            StubServer.store().incr("search:" + keyword);
        }
        List<Data.Item> hits = new ArrayList<Data.Item>();
        final Map<Data.Item, Integer> score = new LinkedHashMap<Data.Item, Integer>();
        for (Data.Item it : StubServer.data().allItems()) {
            int inTopic = 0;
            boolean any = false;
            for (String w : words) {
                if (it.topic.contains(w)) {
                    inTopic++;
                    any = true;
                } else if (String.join("", it.body).contains(w)) {
                    any = true;
                }
            }
            if (any) {
                hits.add(it);
                score.put(it, inTopic);
            }
        }
        hits.sort((a, b) -> {
            int c = Integer.compare(score.get(b), score.get(a));
            return c != 0 ? c : Long.compare(b.time, a.time);
        });
        List<Data.Item> page = hits.subList(Math.min(offset, hits.size()), Math.min(offset + SEARCH_PAGE_SIZE, hits.size()));
        Map<String, Object> out = ok();
        out.put("data", items(page));
        out.put("stkey", page.isEmpty() ? req.get("stkey") : page.get(page.size() - 1).rowkey);
        out.put("lastcol", String.valueOf(offset + page.size()));
        out.put("splitwordsarr", String.join(",", words));
        out.put("total", hits.size());
        return Response.json(out);
    }
}
