// Part of the stand-in for the app's servers (see StubServer): what the browser panel opens. The sites
// of the website list (data/websites.json: the site grid, the quick navigation, the desktop shortcuts)
// answer each path with a page titled after the site; the search engine (AppConstants.baiduSearchUrl,
// m.baidu.com/s?word=) answers with the news items and sites whose text holds the word; the download
// host answers the app packages of data/apps.json, counted per file as StartRoutes.appList reports them.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class BrowserRoutes {

    private BrowserRoutes() {
    }

    static void register(StubServer s) {
        for (String host : sites().keySet()) {
            s.route(host, "/", BrowserRoutes::sitePage);
        }
        s.route("m.baidu.com", "/s", BrowserRoutes::search);
        s.route("downloads.example", "/apk/", BrowserRoutes::apk);
    }

    /** Host to site title, from every list of websites.json that holds sites. */
    static Map<String, String> sites() {
        JsonObject w = StubServer.data().object("websites.json");
        Map<String, String> sites = new LinkedHashMap<String, String>();
        for (String list : new String[]{"top", "bottom", "shortcuts"}) {
            if (!w.has(list)) {
                continue;
            }
            for (JsonElement e : w.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                String host = URI.create(o.get("url").getAsString()).getHost();
                if (host != null && !sites.containsKey(host.toLowerCase(Locale.US))) {
                    sites.put(host.toLowerCase(Locale.US), o.get("title").getAsString());
                }
            }
        }
        return sites;
    }

    /** The site's page: its title, and the path under it for a page below the root. */
    static Response sitePage(Request req) {
        String site = sites().get(req.host);
        if (site == null) {
            return null;
        }
        String title = req.path.equals("/") ? site : site + " - " + req.path.substring(req.path.lastIndexOf('/') + 1);
        return Response.html(page(title, "<p>" + Xml.escape(req.host + req.path) + "</p>"));
    }

    /** The results for "word": news items whose topic or text holds it, then sites whose title does. */
    static Response search(Request req) {
        String word = req.get("word");
        String key = word.toLowerCase(Locale.ROOT);
        StringBuilder results = new StringBuilder("<ul>");
        int found = 0;
        if (!key.isEmpty()) {
            for (Data.Item it : StubServer.data().allItems()) {
                boolean hit = it.topic.toLowerCase(Locale.ROOT).contains(key);
                for (String p : it.body) {
                    hit |= p.toLowerCase(Locale.ROOT).contains(key);
                }
                if (hit) {
                    results.append("<li><a href=\"").append(Xml.escape(it.url())).append("\">")
                            .append(Xml.escape(it.topic)).append("</a></li>");
                    found++;
                }
            }
            for (Map.Entry<String, String> site : sites().entrySet()) {
                if (site.getValue().toLowerCase(Locale.ROOT).contains(key)) {
                    results.append("<li><a href=\"http://").append(Xml.escape(site.getKey())).append("/\">")
                            .append(Xml.escape(site.getValue())).append("</a></li>");
                    found++;
                }
            }
        }
        results.append("</ul><p>").append(found).append(" 条结果</p>");
        return Response.html(page(word + " - 搜索", results.toString()));
    }

    /** An app package of apps.json ("/apk/<dir>.apk"); 404 for any other file. */
    static Response apk(Request req) {
        String file = req.path.substring("/apk/".length());
        for (JsonElement e : StubServer.data().array("apps.json")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("apps")) {
                if (file.equals(a.getAsJsonObject().get("dir").getAsString() + ".apk")) {
                    StubServer.store().incr("download:" + file);
                    return Response.bytes("application/vnd.android.package-archive",
                            ("PK\u0003\u0004" + file).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        return Response.notFound(req);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + Xml.escape(title) + "</title></head><body><h3>"
                + Xml.escape(title) + "</h3>" + body + "</body></html>";
    }
}
