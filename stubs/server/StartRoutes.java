// Part of the stand-in for the app's servers (see StubServer): what the start job asks for. The
// website list and the no-flow app list (MainActivity.getWebsiteList/getNoflowAppList, read as XmlDom
// by NewsFragment.parseConfig/onAppSortXml), the request key (ManagerProvider, AppConstants.keyUrl)
// and the statistics reports (StatisticsReporter, InstallReporter, ClickReporter), which are kept.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(StubServer s) {
        s.route("www.browser.example", "/api/WebsiteList.aspx", StartRoutes::websiteList);
        s.route("www.browser.example", "/api/applist.aspx", StartRoutes::appList);
        s.route("tjv1.browser.example", "/getkey/key", StartRoutes::key);
        s.route("tj.browser.example", "/appstatistics/", StartRoutes::report);
        s.route("tjv1.browser.example", "/jpush/status", StartRoutes::report);
        s.route("tjv1.input.example", "/statistics/timestamp", StartRoutes::report);
        s.route("wap.daily.example", "/getwapdata/videoact", StartRoutes::report);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** WebsiteItem lists (WebsiteList2 top grid, WebsiteList3 quick navigation, DesktopShortcut). */
    private static void websiteItems(Xml x, String tag, JsonArray sites) {
        x.open(tag);
        for (JsonElement e : sites) {
            JsonObject o = e.getAsJsonObject();
            x.open("WebsiteItem").el("Title", text(o, "title")).el("Url", text(o, "url"))
                    .el("ImageUrl", Data.ICON_BASE + text(o, "image")).close("WebsiteItem");
        }
        x.close(tag);
    }

    private static void ad(Xml x, JsonObject o) {
        x.open("Ad").el("Title", text(o, "title")).el("Url", text(o, "url"))
                .el("ImageUrl", text(o, "image").isEmpty() ? "" : Data.ICON_BASE + text(o, "image"))
                .el("ShareResultUrl", text(o, "shareResultUrl")).close("Ad");
    }

    /**
     * The home page's configuration. TimeStamp is the data file's time, so the app reloads its
     * website lists when the file changes (parseConfig compares it with the stored one).
     */
    static Response websiteList(Request req) {
        Data d = StubServer.data();
        JsonObject w = d.object("websites.json");
        Xml x = new Xml().open("Config");
        x.el("TimeStamp", d.modified("websites.json"));
        x.el("SearchUrl", text(w, "searchUrl"));
        if (!text(w, "autoOpenUrl").isEmpty()) { // without an address to open, no element
            x.el("AutoOpenUrl", text(w, "autoOpenUrl"));
        }
        JsonObject ids = w.getAsJsonObject("adIds");
        for (String id : ids.keySet()) {
            x.el(id, text(ids, id));
        }
        websiteItems(x, "WebsiteList2", w.getAsJsonArray("top"));
        websiteItems(x, "WebsiteList3", w.getAsJsonArray("bottom"));
        x.open("ForbitList");
        for (JsonElement e : w.getAsJsonArray("forbid")) {
            x.el("Url", e.getAsString());
        }
        x.close("ForbitList").open("ForbitRules");
        for (JsonElement e : w.getAsJsonArray("rules")) {
            JsonObject o = e.getAsJsonObject();
            x.open("RuleItem").el("Url", text(o, "url")).el("Javascript", text(o, "js")).close("RuleItem");
        }
        x.close("ForbitRules").open("VideoList");
        for (JsonElement e : w.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            x.open("Video").el("star_name", text(o, "star_name")).el("audience_num", text(o, "audience_num"))
                    .el("image_url", text(o, "image_url")).el("star_id", text(o, "star_id")).close("Video");
        }
        x.close("VideoList").open("TopAd");
        ad(x, w.getAsJsonObject("topAd"));
        x.close("TopAd").open("DownloadAd");
        for (JsonElement e : w.getAsJsonArray("downloadAds")) {
            ad(x, e.getAsJsonObject());
        }
        x.close("DownloadAd").open("RotateAd");
        for (JsonElement e : w.getAsJsonArray("rotateAds")) {
            ad(x, e.getAsJsonObject());
        }
        x.close("RotateAd");
        websiteItems(x, "DesktopShortcut", w.getAsJsonArray("shortcuts"));
        return Response.xml(x.close("Config").toString());
    }

    /** App categories; downcount is how often the app's package was fetched from the download host. */
    static Response appList(Request req) {
        Data d = StubServer.data();
        Store st = StubServer.store();
        Xml x = new Xml().open("appsorts");
        for (JsonElement e : d.array("apps.json")) {
            JsonObject sort = e.getAsJsonObject();
            x.open("appsort", "name", text(sort, "name"));
            for (JsonElement a : sort.getAsJsonArray("apps")) {
                JsonObject app = a.getAsJsonObject();
                String dir = text(app, "dir");
                x.open("app", "dir", dir).el("name", text(app, "name")).el("tips", text(app, "tips"))
                        .el("downcount", st.count("download:" + dir + ".apk")).el("size", text(app, "size"))
                        .el("url", Data.DOWNLOAD_BASE + dir + ".apk").el("icon", Data.ICON_BASE + text(app, "icon"))
                        .close("app");
            }
            x.close("appsort");
        }
        return Response.xml(x.close("appsorts").toString());
    }

    /** Issues a new request key and remembers it (value "key:<key>" holds the ime it went to). */
    static Response key(Request req) {
        String key = UUID.randomUUID().toString().replace("-", "");
        StubServer.store().put("key:" + key, req.get("ime"));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 1);
        out.put("key", key);
        return Response.json(out);
    }

    /** Whether a key was issued by key(); handlers that want a key answer stat 101 otherwise. */
    static boolean isKnownKey(String key) {
        return key != null && !key.isEmpty() && StubServer.store().get("key:" + key) != null;
    }

    /** Keeps a statistics report under "stats:<host><path>" and acknowledges it. */
    static Response report(Request req) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>(req.params);
        entry.put("time", System.currentTimeMillis());
        StubServer.store().add("stats:" + req.host + req.path, entry);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("stat", 1);
        out.put("timestamp", System.currentTimeMillis() / 1000);
        return Response.json(out);
    }
}
