// Part of the stand-in for the app's servers (see StubServer): the points, messages and app-center
// jobs. The message list and the bonus-message config (MessageListFetcher, BonusMessageLoader) and a
// system message's page; the points pages (points details H5Urls.pointUrl, rules integralRuleUrl,
// the exchange mall with its result pages mallSuccessUrl/mallFailureUrl, exchange records historyUrl
// and the exchange details history2/index/accid/...), the exchange ticker (IntegralActivity) and the
// share tasks that earn gold (H5Urls.firstShareUrl/shareUrl); the no-flow app grid's app pages
// (AppClickAction). Data from data/integral.json and data/apps.json; the gold is a ledger per accid
// in the Store ("points:<accid>": earned and spent entries) and the mall's exchanges are kept too
// ("exchanges"), so the pages and the ticker follow from what was shared and exchanged.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gold is held only in the Store list points:<accid>, one entry per booking with a signed
 * amount in hundredths. gold sums every entry, yesterdayGold sums the positive ones dated the
 * previous local day, and exchange refuses when the sum is below the price; otherwise it books a
 * negative entry and appends an exchanges record, which records, exchangeDetail and the ticker
 * read back in reversed store order. The user comes from the k parameter, and a missing or
 * undecodable k gives empty fields, which the handlers treat as not logged in. integral.json is
 * reread on every request, and held message times count back from START, which is fixed when the
 * class loads. firstshare books at most once per local day, matched by the title of that day's
 * entries, while any other task books on every call.
 */
public final class IntegralRoutes {

    static final String PORTAL = "portal.browser.example";
    static final String API = "api.browser.example";
    /** Entries the ticker shows. */
    static final int TICKER_SIZE = 10;

    /** Data ages (minutes) count back from the server's start, as in Data. */
    private static final long START = System.currentTimeMillis();

    private IntegralRoutes() {
    }

    static void register(StubServer s) {
        s.route(PORTAL, "/sendmsg/get_list", IntegralRoutes::messageList);
        s.route(PORTAL, "/sendmsg/config", IntegralRoutes::messageConfig);
        s.route(PORTAL, "/notice/", IntegralRoutes::notice);
        s.route(PORTAL, "/point", IntegralRoutes::pointPage);
        s.route(PORTAL, "/integralrule", IntegralRoutes::rulePage);
        s.route(PORTAL, "/mall", IntegralRoutes::mallPage);
        s.route(PORTAL, "/mall/exchange", IntegralRoutes::exchange);
        s.route(PORTAL, "/mall/success", IntegralRoutes::mallSuccess);
        s.route(PORTAL, "/mall/failure", IntegralRoutes::mallFailure);
        s.route(PORTAL, "/history", IntegralRoutes::recordPage);
        // H5Urls puts a second slash before taskfinish; the server reads "//taskfinish" of that
        // request line as an authority, so the path arrives as /firstshare or /share.
        s.route(PORTAL, "/firstshare", IntegralRoutes::shareTask);
        s.route(PORTAL, "/share", IntegralRoutes::shareTask);
        s.route(API, "/history2/newest", IntegralRoutes::ticker);
        s.route(API, "/history2/index/accid/", IntegralRoutes::exchangeDetail);
        s.route("portal.example", "/Games/detail.aspx", IntegralRoutes::appPage);
        s.route("portal.example", "/Games/list.aspx", IntegralRoutes::appListPage);
    }

    // --- the gold ledger -------------------------------------------------------------

    /** The user's gold in hundredths (LoginInfo's bonus): everything earned less everything spent. */
    public static long gold(String accid) {
        long sum = 0;
        for (Map<String, Object> e : StubServer.store().list("points:" + accid)) {
            sum += ((Number) e.get("gold")).longValue();
        }
        return sum;
    }

    /** The gold earned (spending left aside) on the day before today. */
    public static long yesterdayGold(String accid) {
        String yesterday = day(System.currentTimeMillis() - 24L * 3600 * 1000);
        long sum = 0;
        for (Map<String, Object> e : StubServer.store().list("points:" + accid)) {
            long g = ((Number) e.get("gold")).longValue();
            if (g > 0 && yesterday.equals(day(((Number) e.get("time")).longValue()))) {
                sum += g;
            }
        }
        return sum;
    }

    private static void book(String accid, long gold, String title) {
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("time", System.currentTimeMillis());
        e.put("gold", gold);
        e.put("title", title);
        StubServer.store().add("points:" + accid, e);
    }

    /** The user a points url names after "k=": Base64 of "accid\tloginname\tusertype\time" (ApiParams). */
    static String[] user(Request req) {
        String[] u = {"", "", "", ""};
        String k = req.get("k");
        if (k.isEmpty()) {
            return u;
        }
        try {
            String[] parts = new String(Base64.getDecoder().decode(k), StandardCharsets.UTF_8).split("\t", -1);
            for (int i = 0; i < u.length && i < parts.length; i++) {
                u[i] = parts[i];
            }
        } catch (IllegalArgumentException e) {
            // not a payload: nobody
        }
        return u;
    }

    /** 13800001234 shows as 138****1234; other names keep their first three characters. */
    static String mask(String name) {
        if (name == null || name.isEmpty()) {
            return "***";
        }
        if (name.length() >= 11) {
            return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
        }
        return name.substring(0, Math.min(3, name.length())) + "***";
    }

    static String money(long hundredths) {
        return String.format("%d.%02d", hundredths / 100, Math.abs(hundredths % 100));
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String minute(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    private static JsonObject data() {
        return StubServer.data().object("integral.json");
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + Xml.escape(title) + "</title></head><body><h3>"
                + Xml.escape(title) + "</h3>" + body + "</body></html>";
    }

    /** A page that sends the web view on to url (the mall's result pages). */
    private static String forward(String title, String url) {
        return "<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + Xml.escape(url)
                + "\"><title>" + Xml.escape(title) + "</title></head><body><a href=\"" + Xml.escape(url) + "\">"
                + Xml.escape(title) + "</a></body></html>";
    }

    // --- messages ----------------------------------------------------------------------

    /** The held messages and any kept in the store ("messages"), newest first, as MessageListFetcher reads them. */
    static Response messageList(Request req) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (JsonElement e : data().getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", o.get("id").getAsString());
            m.put("title", o.get("title").getAsString());
            m.put("content", o.get("content").getAsString());
            m.put("time", START - o.get("age").getAsLong() * 60000L);
            all.add(m);
        }
        all.addAll(StubServer.store().list("messages"));
        all.sort((a, b) -> Long.compare(((Number) b.get("time")).longValue(), ((Number) a.get("time")).longValue()));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> m : all) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", m.get("id"));
            item.put("url", "http://" + PORTAL + "/notice/" + m.get("id"));
            item.put("title", m.get("title"));
            item.put("content", m.get("content"));
            item.put("show_time", minute(((Number) m.get("time")).longValue()));
            list.add(item);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("status", true);
        out.put("msg_list", list);
        return Response.json(out);
    }

    /**
     * The gold (in whole units) from which the app adds its bonus message; time changes with the
     * config. reg_active: whether new accounts get the registration message (AccountRoutes).
     */
    static Response messageConfig(Request req) {
        Map<String, Object> config = new LinkedHashMap<String, Object>();
        config.put("price_msg_limit", data().get("priceMsgLimit").getAsInt());
        config.put("reg_active", AccountRoutes.regActive());
        config.put("time", String.valueOf(StubServer.data().modified("integral.json")));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("status", true);
        out.put("config", config);
        return Response.json(out);
    }

    /** A system message's page (SystemMessage adds ?accountname=). */
    static Response notice(Request req) {
        String id = req.path.substring("/notice/".length());
        for (JsonElement e : data().getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) {
                return Response.html(page(o.get("title").getAsString(), "<p>" + Xml.escape(o.get("content").getAsString())
                        + "</p><p>" + Xml.escape(req.get("accountname")) + "</p>"));
            }
        }
        for (Map<String, Object> m : StubServer.store().list("messages")) {
            if (id.equals(m.get("id"))) {
                return Response.html(page(String.valueOf(m.get("title")), "<p>" + Xml.escape(String.valueOf(m.get("content"))) + "</p>"));
            }
        }
        return Response.notFound(req);
    }

    // --- points pages --------------------------------------------------------------------

    /** The points details: the gold and every entry of the ledger, newest first. */
    static Response pointPage(Request req) {
        String[] u = user(req);
        if (u[0].isEmpty()) {
            return Response.html(page("积分明细", "<p>登录后查看积分。</p>"));
        }
        StringBuilder sb = new StringBuilder("<p>" + Xml.escape(u[1]) + "</p><p>金币：" + money(gold(u[0])) + "</p><ul>");
        List<Map<String, Object>> entries = StubServer.store().list("points:" + u[0]);
        Collections.reverse(entries);
        for (Map<String, Object> e : entries) {
            long g = ((Number) e.get("gold")).longValue();
            sb.append("<li>").append(minute(((Number) e.get("time")).longValue())).append(' ')
                    .append(Xml.escape(String.valueOf(e.get("title")))).append(' ').append(g > 0 ? "+" : "-")
                    .append(money(Math.abs(g))).append("</li>");
        }
        if (entries.isEmpty()) {
            sb.append("<li>还没有积分记录。</li>");
        }
        return Response.html(page("积分明细", sb.append("</ul>").toString()));
    }

    static Response rulePage(Request req) {
        StringBuilder sb = new StringBuilder("<ol>");
        for (JsonElement e : data().getAsJsonArray("rules")) {
            sb.append("<li>").append(Xml.escape(e.getAsString())).append("</li>");
        }
        sb.append("</ol><ul>");
        JsonObject tasks = data().getAsJsonObject("tasks");
        for (String name : tasks.keySet()) {
            JsonObject t = tasks.getAsJsonObject(name);
            sb.append("<li>").append(Xml.escape(t.get("title").getAsString())).append(": +")
                    .append(money(t.get("gold").getAsLong())).append("</li>");
        }
        return Response.html(page("积分规则", sb.append("</ul>").toString()));
    }

    /** The goods with their prices; each links to its exchange for the user k names. */
    static Response mallPage(Request req) {
        String[] u = user(req);
        StringBuilder sb = new StringBuilder();
        sb.append(u[0].isEmpty() ? "<p>登录后才能兑换。</p>" : "<p>金币：" + money(gold(u[0])) + "</p>");
        sb.append("<ul>");
        for (JsonElement e : data().getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            String link = "/mall/exchange?id=" + g.get("id").getAsString() + "&k=" + java.net.URLEncoder.encode(req.get("k"), StandardCharsets.UTF_8);
            sb.append("<li>").append(Xml.escape(g.get("name").getAsString())).append(" (")
                    .append(money(g.get("price").getAsLong())).append(") <a href=\"").append(Xml.escape(link))
                    .append("\">兑换</a></li>");
        }
        return Response.html(page("兑换商城", sb.append("</ul>").toString()));
    }

    /**
     * Exchanges one of the goods: with enough gold the price is booked off and the exchange kept
     * (ticker, records), and the page goes on to mall/success; otherwise to mall/failure.
     */
    static Response exchange(Request req) {
        String[] u = user(req);
        JsonObject goods = null;
        for (JsonElement e : data().getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.get("id"))) {
                goods = e.getAsJsonObject();
            }
        }
        String base = "http://" + PORTAL;
        if (u[0].isEmpty()) {
            return Response.html(forward("未登录", base + "/mall/failure?reason=login"));
        }
        if (goods == null) {
            return Response.html(forward("没有这件商品", base + "/mall/failure?reason=goods"));
        }
        long price = goods.get("price").getAsLong();
        if (gold(u[0]) < price) {
            return Response.html(forward("金币不足", base + "/mall/failure?reason=gold&id=" + req.get("id")));
        }
        String name = goods.get("name").getAsString();
        book(u[0], -price, "兑换" + name);
        Map<String, Object> x = new LinkedHashMap<String, Object>();
        x.put("accid", u[0]);
        x.put("username", mask(u[1]));
        x.put("goodsname", name);
        x.put("price", price);
        x.put("time", System.currentTimeMillis());
        StubServer.store().add("exchanges", x);
        return Response.html(forward("已兑换", base + "/mall/success?id=" + req.get("id")));
    }

    static Response mallSuccess(Request req) {
        return Response.html(page("兑换成功", "<p>兑换成功，可以在兑换记录里查看。</p>"));
    }

    static Response mallFailure(Request req) {
        String reason = req.get("reason");
        String text = reason.equals("gold") ? "金币不足，无法兑换。"
                : reason.equals("login") ? "登录后才能兑换。" : "这件商品无法兑换。";
        return Response.html(page("兑换失败", "<p>" + text + "</p>"));
    }

    private static String records(String accid) {
        StringBuilder sb = new StringBuilder("<ul>");
        List<Map<String, Object>> all = StubServer.store().list("exchanges");
        Collections.reverse(all);
        int n = 0;
        for (Map<String, Object> x : all) {
            if (accid.equals(x.get("accid"))) {
                sb.append("<li>").append(minute(((Number) x.get("time")).longValue())).append(' ')
                        .append(Xml.escape(String.valueOf(x.get("goodsname")))).append(" -")
                        .append(money(((Number) x.get("price")).longValue())).append("</li>");
                n++;
            }
        }
        if (n == 0) {
            sb.append("<li>还没有兑换记录。</li>");
        }
        return sb.append("</ul>").toString();
    }

    /** ExchangeRecordActivity: history?accid=. */
    static Response recordPage(Request req) {
        return Response.html(page("兑换记录", records(req.get("accid"))));
    }

    /** IntegralExchangeDetailActivity: history2/index/accid/<accid>, with the gold left. */
    static Response exchangeDetail(Request req) {
        String accid = req.path.substring("/history2/index/accid/".length());
        return Response.html(page("兑换明细", "<p>金币：" + money(gold(accid)) + "</p>" + records(accid)));
    }

    /** The latest exchanges, the kept ones first, then the held ones by age. */
    static Response ticker(Request req) {
        List<Object> out = new ArrayList<Object>();
        List<Map<String, Object>> kept = StubServer.store().list("exchanges");
        Collections.reverse(kept);
        for (Map<String, Object> x : kept) {
            if (out.size() < TICKER_SIZE) {
                out.add(entry(String.valueOf(x.get("username")), String.valueOf(x.get("goodsname"))));
            }
        }
        for (JsonElement e : data().getAsJsonArray("exchanges")) {
            JsonObject o = e.getAsJsonObject();
            if (out.size() < TICKER_SIZE) {
                out.add(entry(o.get("username").getAsString(), o.get("goodsname").getAsString()));
            }
        }
        return Response.json(out);
    }

    private static Map<String, Object> entry(String user, String goods) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("username", user);
        m.put("goodsname", goods);
        return m;
    }

    /**
     * A share task (StatisticsReporter.reportUrl of H5Urls.firstShareUrl or shareUrl): books the
     * task's gold to the user k names; the first share counts once a day. The report is kept with
     * the other statistics as well.
     */
    static Response shareTask(Request req) {
        StartRoutes.report(req);
        String task = req.path.substring(req.path.lastIndexOf('/') + 1);
        String[] u = user(req);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        JsonObject tasks = data().getAsJsonObject("tasks");
        if (u[0].isEmpty() || !tasks.has(task)) {
            out.put("stat", 1);
            return Response.json(out);
        }
        JsonObject t = tasks.getAsJsonObject(task);
        String title = t.get("title").getAsString();
        if (task.equals("firstshare")) {
            String today = day(System.currentTimeMillis());
            for (Map<String, Object> e : StubServer.store().list("points:" + u[0])) {
                if (title.equals(e.get("title")) && today.equals(day(((Number) e.get("time")).longValue()))) {
                    out.put("stat", 2);
                    return Response.json(out);
                }
            }
        }
        book(u[0], t.get("gold").getAsLong(), title);
        out.put("stat", 0);
        out.put("bonus", gold(u[0]));
        return Response.json(out);
    }

    // --- app center -----------------------------------------------------------------------

    /** An app's page (detail.aspx?id=<dir>): its name, tips, size and download link. */
    static Response appPage(Request req) {
        for (JsonElement s : StubServer.data().array("apps.json")) {
            for (JsonElement a : s.getAsJsonObject().getAsJsonArray("apps")) {
                JsonObject app = a.getAsJsonObject();
                if (app.get("dir").getAsString().equals(req.get("id"))) {
                    String dir = app.get("dir").getAsString();
                    return Response.html(page(app.get("name").getAsString(), "<img src=\"" + Data.ICON_BASE
                            + Xml.escape(app.get("icon").getAsString()) + "\"><p>" + Xml.escape(app.get("tips").getAsString())
                            + "</p><p>" + Xml.escape(app.get("size").getAsString()) + "</p><a href=\"" + Data.DOWNLOAD_BASE
                            + Xml.escape(dir) + ".apk\">下载</a>"));
                }
            }
        }
        return Response.notFound(req);
    }

    /** A category's page (list.aspx?id=<category name>): its apps, each linking to its page. */
    static Response appListPage(Request req) {
        for (JsonElement s : StubServer.data().array("apps.json")) {
            JsonObject sort = s.getAsJsonObject();
            if (sort.get("name").getAsString().equals(req.get("id"))) {
                StringBuilder sb = new StringBuilder("<ul>");
                for (JsonElement a : sort.getAsJsonArray("apps")) {
                    JsonObject app = a.getAsJsonObject();
                    sb.append("<li><a href=\"detail.aspx?id=").append(Xml.escape(app.get("dir").getAsString())).append("\">")
                            .append(Xml.escape(app.get("name").getAsString())).append("</a></li>");
                }
                return Response.html(page(sort.get("name").getAsString(), sb.append("</ul>").toString()));
            }
        }
        return Response.notFound(req);
    }
}
