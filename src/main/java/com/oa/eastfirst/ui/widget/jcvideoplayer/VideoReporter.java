/*
 * Builds the parameter list for one video play event and posts it to AppConstants.videoActUrl
 * through CacheStore on a TaskExecutor worker, so the caller's thread never waits on the network.
 * The list is filled before the task is queued, and the task only reads it.
 */
package com.oa.eastfirst.ui.widget.jcvideoplayer;

import android.content.Context;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.cache.CacheStore;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.news.TaskExecutor;
import com.oa.eastfirst.util.AppConstants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a video's play, pause and end to the video statistics, off the main thread.
 */
public class VideoReporter {

    /**
     * type is the channel type, position the row (may be null), currentProgress the playing
     * position and playProgress how far it has played; action is "play", "pause" or "playend",
     * page where it played ("newslist", "detailpg").
     */
    public static void report(Context context, String type, String position, String currentProgress,
                              String playProgress, String action, String page, TopNewsInfo info) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("idx", position));
        params.add(new BasicNameValuePair("curtime", currentProgress));
        params.add(new BasicNameValuePair("progress", playProgress));
        params.add(new BasicNameValuePair("act", action));
        params.add(new BasicNameValuePair("pgtype", page));
        // The ime is read from BaseApplication at call time, so the request carries whatever value
        // is stored there at that moment.
        params.add(new BasicNameValuePair("ime", BaseApplication.ime));
        // Without a news item, url and rowkey are left out of the request entirely rather than
        // sent empty.
        if (info != null) {
            params.add(new BasicNameValuePair("url", info.getUrl()));
            params.add(new BasicNameValuePair("rowkey", info.getRowkey()));
        }
        // The post runs later on the executor. Nothing here waits for it or checks its result, and
        // params is final so the Runnable can capture it.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CacheStore.post(AppConstants.videoActUrl, params);
            }
        });
    }
}
