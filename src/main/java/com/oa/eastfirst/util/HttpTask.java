/*
 * Runs one HTTP request on a new thread for each execute call and hands the response text to an
 * EventBus handler on the main thread through AppContextHolder.post. setUrl must be called before
 * execute, which reads the url once when it is called, so a later setUrl does not change a request
 * already started. request can also be called directly; it returns null on any failure, and
 * execute then delivers nothing.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request on a background thread whose response text is handed to an EventBus handler
 * on the main thread. The body given at construction is POSTed; an empty one makes it a GET. A
 * failed request delivers nothing.
 */
public class HttpTask {

    final Context context;
    private final String body;
    private String url;

    public HttpTask(Context context, String body) {
        this.context = context;
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void execute(final EventBus.EventHandler handler) {
        // Copied here so the worker thread uses the url as it was when execute was called.
        final String target = url;
        if (target == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = request(target, body);
                if (result == null || handler == null) {
                    return;
                }
                AppContextHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new publisher per delivery, holding only this handler, so the result
                        // reaches no other listener.
                        EventBus.EventPublisher publisher = new EventBus().new EventPublisher();
                        publisher.addListener(handler);
                        publisher.publish(result);
                    }
                });
            }
        }).start();
    }

    /** The page's text, POSTing body when it is not empty; null on any failure or a non-200 answer. */
    public static String request(String target, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A null or empty body leaves the connection's default method, GET.
            if (body != null && body.length() > 0) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 gives null, including 204 and redirects that were not
            // followed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                data.write(buf, 0, len);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return data.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early null return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
