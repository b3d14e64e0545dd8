/*
 * Pairs a news item with the moment it was favorited. Both are fixed by the constructor, and only
 * the news and a formatted time are exposed.
 */
package com.oa.eastfirst.entity;

import com.oa.eastfirst.domain.TopNewsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One saved favorite news: the news and the time it was added. */
public class FavoritesItem {

    private TopNewsInfo topNewsInfo;
    /** When the news was added, in milliseconds. */
    private long favoritesTime;

    public TopNewsInfo getTopNewsInfo() {
        return topNewsInfo;
    }

    /** The time the news was added, as "yyyy-MM-dd HH:mm". */
    public String getFormatFavoritesTime() {
        // A new formatter is made per call. The device's time zone applies, so favoritesTime 0
        // shows as 1970-01-01 00:00 on a UTC device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(favoritesTime));
    }

    public FavoritesItem(TopNewsInfo topNewsInfo, long favoritesTime) {
        this.topNewsInfo = topNewsInfo;
        this.favoritesTime = favoritesTime;
    }
}
