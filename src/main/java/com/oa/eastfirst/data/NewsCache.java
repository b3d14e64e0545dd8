/*
 * Wraps a TypeUrlProvider stored under a prefixed key and converts between its TopNewsInfo rows
 * and NewsSearchInfo. load builds the object through Gson from a JSON tree that holds only
 * newsList, so every other NewsSearchInfo field keeps Gson's default.
 */
package com.oa.eastfirst.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oa.eastfirst.domain.NewsSearchInfo;

/**
 * The cached news of a subscribed (search) channel. Only the news list is kept; the paging values
 * are not, since a list shown from the cache starts its next fetch with "refresh".
 */
public class NewsCache {
    private final TypeUrlProvider store;

    public NewsCache(Context context, String type) {
        // Kept apart from the TypeUrlProvider cache of a channel with the same type.
        store = new TypeUrlProvider(context, "subscribe:" + type, null);
    }

    /**
     * Never null; with nothing cached its news list is empty.
     */
    public NewsSearchInfo load() {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        // The key "newsList" must match NewsSearchInfo's field name, or Gson leaves the list
        // unset.
        json.add("newsList", gson.toJsonTree(store.load()));
        return gson.fromJson(json, NewsSearchInfo.class);
    }

    public void clear() {
        store.clearCache();
    }

    /**
     * Stores the page's news from position offset on, replacing cached items from there.
     */
    public void save(NewsSearchInfo info, int offset) {
        if (info != null) {
            store.saveNews(info.getNewsList(), offset);
        }
    }
}
