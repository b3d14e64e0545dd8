/*
 * Every report goes through send, which adds the device fields and the caller's name/value pairs
 * to a stats URL, then through get, which fires a GET on its own thread. No report returns a
 * result and none can be waited on, so callers can report from the UI thread. A null or empty URL
 * is dropped silently.
 */
package com.oa.eastfirst.account;

import android.net.Uri;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppConstants;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the app's statistics (push state at start, open log, shares, video plays) to the stats
 * servers with a GET on a background thread. Failures are dropped: nothing waits on a report.
 */
public class StatisticsReporter {

    /** The push state at start: 1 when notifications are on, 0 when they were turned off. */
    public static void reportAppStart(int status) {
        // The status travels as decimal text, for example status=1.
        send(AppConstants.jpushStatusUrl, "status", String.valueOf(status));
    }

    public static void postOpenLog() {
        send(AppConstants.onlineStatUrl);
    }

    public static void reportUrl(String url) {
        // The given URL still gets ime, ver and qid appended before it is requested.
        send(url);
    }

    public static void reportShareCode(String code) {
        send(AppConstants.clickStatUrl, "share", code);
    }

    public static void reportDetail(String type, String newsType, String idx, String videoLink,
            String videoAllTime, String playTime, String currentTime, String action, String playPos) {
        send(AppConstants.videoActUrl, "type", type, "newstype", newsType, "idx", idx,
                "videolink", videoLink, "videoalltime", videoAllTime, "playtime", playTime,
                "currenttime", currentTime, "action", action, "play_pos", playPos);
    }

    /** Adds the device's ime, version and channel, then the given name/value pairs. */
    private static void send(String url, String... pairs) {
        // Nothing is requested for a null or empty URL.
        if (url == null || url.length() == 0) {
            return;
        }
        // A null ime is sent as an empty value, so the ime key is always present.
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("ime", BaseApplication.ime == null ? "" : BaseApplication.ime)
                .appendQueryParameter("ver", BaseApplication.APPVER)
                .appendQueryParameter("qid", AppConstants.appTag);
        // Pairs are read two at a time, and an odd last value without a partner is ignored: three
        // values give one parameter.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1]);
        }
        get(builder.build().toString());
    }

    /** A GET on a background thread whose answer nobody waits for; failures are dropped. */
    public static void get(final String target) {
        // Each report gets its own new thread, so several reports in a row run in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    // Asking for the response code makes the request actually go out; the body is
                    // never read.
                    conn.getResponseCode();
                } catch (Exception e) {
                } finally {
                    // The connection is closed whether the request succeeded or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
