/*
 * Builds the query with Uri.Builder, which encodes each value, and hands the finished URL to
 * StatisticsReporter.get.
 */
package com.oa.eastfirst.util;

import android.net.Uri;

import com.oa.eastfirst.account.StatisticsReporter;
import com.oa.eastfirst.application.BaseApplication;

/**
 * Counts a click on the stats server: a GET to AppConstants.clickStatUrl with the click code
 * (e.g. "3" favorite, "8" favorites screen, a share button name) and an optional value (a news or
 * comment id, a platform), plus the device's ime, version and channel. Runs on a background
 * thread; failures are ignored.
 */
public class ClickReporter {

    public static void report(String type, String value) {
        // A null type sends nothing, and a null value only drops that parameter. A null ime is
        // sent as an empty one.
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
        StatisticsReporter.get(builder.build().toString());
    }
}
