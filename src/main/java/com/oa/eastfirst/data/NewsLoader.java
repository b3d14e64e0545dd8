/*
 * Builds the subscribed-channel search request, sends it as a GET through CacheStore.fetch, and
 * reshapes the answer into a NewsSearchInfo. The reshaping copies the data array to newsList. It
 * copies the three paging values as strings, where a missing value or a JSON null becomes "". It
 * splits splitwordsarr into splitWordList. Gson then fills NewsSearchInfo from that tree by field
 * name.
 */
package com.oa.eastfirst.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.cache.CacheStore;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.pager.NewsPageController;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The news of a subscribed channel: a news search for the channel name at the channel's URL.
 * "refresh" asks for the first page; "next" sends back the stkey, lastcol and splitwordsarr of
 * the previous page. The answer is a JSON object with the news items under "data" (TopNewsInfo
 * keys) and those three paging values; splitwordsarr lists the split words, comma-separated.
 * Returns null when the request or the parse fails.
 */
public class NewsLoader {
    final NewsPageController pager;

    public NewsLoader(NewsPageController pager) {
        this.pager = pager;
    }

    public NewsSearchInfo loadNews(String refreshType, String titleUrl, String titleName, String stkey,
                                   String lastcol, String splitwords) {
        // Without a URL no request is made at all.
        if (TextUtils.isEmpty(titleUrl)) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("keywords", titleName));
        params.add(new BasicNameValuePair("pgtype", refreshType));
        // Null paging values on the first page are still sent; CacheStore encodes them as empty
        // values, e.g. "stkey=".
        params.add(new BasicNameValuePair("stkey", stkey));
        params.add(new BasicNameValuePair("lastcol", lastcol));
        params.add(new BasicNameValuePair("splitwordsarr", splitwords));
        params.add(new BasicNameValuePair("ime", BaseApplication.ime));
        CacheStore.CacheEntry entry = CacheStore.fetch(titleUrl, params);
        if (entry == null || TextUtils.isEmpty(entry.getData())) {
            return null;
        }
        try {
            JsonObject json = new JsonParser().parse(entry.getData()).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("newsList", json.has("data") ? json.getAsJsonArray("data") : new JsonArray());
            String words = "";
            for (String key : new String[]{"stkey", "lastcol", "splitwordsarr"}) {
                String value = json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
                info.addProperty(key, value);
                // words keeps the value of the last key in the array, which is splitwordsarr;
                // reordering the keys would split a different value.
                words = value;
            }
            Gson gson = new Gson();
            List<String> wordList = new ArrayList<String>();
            // Splits on runs of commas and whitespace and drops empty pieces: "a, b,,c" gives [a,
            // b, c], and "" gives an empty list.
            for (String w : Arrays.asList(words.split("[,\\s]+"))) {
                if (w.length() > 0) {
                    wordList.add(w);
                }
            }
            info.add("splitWordList", gson.toJsonTree(wordList));
            // Any key that matches no NewsSearchInfo field is silently ignored by Gson.
            return gson.fromJson(info, NewsSearchInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
