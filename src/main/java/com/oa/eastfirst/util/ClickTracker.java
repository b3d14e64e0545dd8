/*
 * A fixed call into ClickReporter.report, so the count goes through the same URL building and
 * sending.
 */
package com.oa.eastfirst.util;

/**
 * Counts a news item opened from a search result list: one click report with code "news" and
 * value "search".
 */
public class ClickTracker {

    public static void onNewsClick() {
        ClickReporter.report("news", "search");
    }
}
