/*
 * Sends GET requests or form-encoded POST requests over HttpURLConnection and reads the whole
 * response body as UTF-8. load and fetch both send GET, and fetch first joins params onto the URL.
 * post sends the same encoding as the body. All three go through request, which picks the method
 * by whether a form string is given. encode is shared by fetch and post, so the query string and
 * the body use identical escaping.
 */
package com.oa.eastfirst.cache;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP requests whose answer comes back as a CacheEntry holding the response text. Each
 * call returns null when the request fails or the server does not answer 2xx, so callers treat
 * null as failure.
 */
public class CacheStore {
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    /**
     * The text of one response. getData, getBody and getContent all return it.
     */
    public static class CacheEntry {
        private final String data;

        CacheEntry(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }

        public String getBody() {
            return data;
        }

        public String getContent() {
            return data;
        }
    }

    /**
     * GET url as it is.
     */
    public static CacheEntry load(String url) {
        return request(url, null);
    }

    /**
     * GET url with params appended as its query string.
     */
    public static CacheEntry fetch(String url, List<NameValuePair> params) {
        String query = encode(params);
        // Null or empty params give an empty query, leaving the URL untouched.
        if (query.length() > 0) {
            // Joins with '&' when url already has a query, else with '?': "a?x=1" with query "y=2"
            // gives "a?x=1&y=2".
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return request(url, null);
    }

    /**
     * POST params to url as a form.
     */
    public static CacheEntry post(String url, List<NameValuePair> params) {
        // encode never returns null, even "" for no params, so post always sends a POST.
        return request(url, encode(params));
    }

    private static String encode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (NameValuePair p : params) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
                    // A null value still emits "name=", so the key is sent with an empty value.
                    if (p.getValue() != null) {
                        sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this only converts the checked exception.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * A null form means GET.
     */
    private static CacheEntry request(String url, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body is written and closed before getResponseCode, which is the call that
                // sends the request and waits for the answer.
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Any non-2xx code gives null; the error stream is not read.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return new CacheEntry(buf.toString("UTF-8"));
        } catch (Exception e) {
            // Any failure, from a malformed URL to a timeout, is logged and becomes null, so
            // callers cannot tell the causes apart.
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early returns above.
                conn.disconnect();
            }
        }
    }
}
