package com.oa.eastfirst.util;

import android.net.Uri;

import com.oa.eastfirst.application.BaseApplication;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Counts a click on the stats server: a GET to AppConstants.clickStatUrl with the click code
 * (e.g. "3" favorite, "8" favorites screen, a share button name) and an optional value (a news or
 * comment id, a platform), plus the device's ime, version and channel. Runs on a background
 * thread; failures are ignored.
 */
public class ClickReporter {

    public static void report(String type, String value) {
        if (type == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(AppConstants.clickStatUrl).buildUpon()
                .appendQueryParameter("type", type);
        if (value != null) {
            builder.appendQueryParameter("value", value);
        }
        builder.appendQueryParameter("ime", BaseApplication.ime == null ? "" : BaseApplication.ime)
                .appendQueryParameter("ver", BaseApplication.APPVER)
                .appendQueryParameter("qid", AppConstants.appTag);
        final String target = builder.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.getResponseCode();
                } catch (Exception e) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
