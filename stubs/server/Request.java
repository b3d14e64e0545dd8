// Part of the stand-in for the app's servers (see StubServer): one request as the handlers read it,
// with the query string and a url-encoded form body merged into one parameter map.
package server;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final String method;
    /** Host name as the client asked for it, without port, lower case. */
    public final String host;
    public final String path;
    /** Query and form parameters; a form value replaces a query value of the same name. */
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final byte[] body;

    Request(String method, String hostHeader, URI uri, String contentType, byte[] body) {
        this.method = method;
        String h = hostHeader == null ? "" : hostHeader.toLowerCase();
        int colon = h.indexOf(':');
        this.host = colon >= 0 ? h.substring(0, colon) : h;
        this.path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
        this.body = body;
        parse(uri.getRawQuery());
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(name, value);
        }
    }

    /** URL-decodes, keeping the text as it came when it is not valid %-encoding. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The first non-empty value among several names the callers use for one thing. */
    public String first(String... names) {
        for (String n : names) {
            String v = get(n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /**
     * Field i of the tab-joined "param" value of CommonParamsBuilder (0 "gsbrowser", 2 device id
     * (the ime), 3 qid, 5 version, 6 os, 7 accid, 9 Android id); "" when absent.
     */
    public String paramField(int i) {
        String v = params.get("param");
        String[] f = v == null ? new String[0] : v.split("\t", -1);
        return i < f.length ? f[i].trim() : "";
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
