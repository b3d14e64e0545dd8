/*
 * One pool of ads per app, guarded by the instance lock. addAd marks and stores an item, getAdNews
 * walks the pool in turn with the next counter, and pickRandomAds takes a shuffled copy. clickAd
 * opens an ad's URL from the application context.
 */
package com.oa.eastfirst.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Baidu feed ads shown among the news rows. An ad is a TopNewsInfo of type "baidu_flag";
 * getAdNews hands out the pooled ads one at a time, in turn. The pool holds what the ad SDK has
 * delivered through addAd; the SDK here delivers no feed ads, so the lists then stay without ads.
 */
public class BaiduAdManager {
    private static BaiduAdManager instance;

    private final Context context;
    private final List<TopNewsInfo> ads = new ArrayList<TopNewsInfo>();
    private int next;

    private BaiduAdManager(Context context) {
        // The application context is kept so the singleton holds no activity. That is also why
        // clickAd must add FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context decides the stored application context; later contexts are
     * ignored.
     */
    public static synchronized BaiduAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduAdManager(context);
        }
        return instance;
    }

    public synchronized void addAd(TopNewsInfo ad) {
        // The passed item is changed in place, marked as an ad by its type before it is pooled.
        ad.setType("baidu_flag");
        ads.add(ad);
    }

    /**
     * The next ad in turn, or null when there is none.
     */
    public synchronized TopNewsInfo getAdNews() {
        if (ads.isEmpty()) {
            return null;
        }
        // Round robin: with 3 ads, calls return indexes 0, 1, 2, 0, … because next counts up and
        // is taken modulo the pool size. Adding an ad changes the modulo, so the turn order
        // shifts.
        return ads.get(next++ % ads.size());
    }

    /**
     * Up to count different ads in random order; empty when there are none.
     */
    public synchronized List<TopNewsInfo> pickRandomAds(int count) {
        // A copy is shuffled, so the pool's order and the round-robin turn stay unchanged.
        List<TopNewsInfo> picked = new ArrayList<TopNewsInfo>(ads);
        Collections.shuffle(picked);
        // A view of that copy: count 5 with 2 ads returns both, and count 0 returns an empty list.
        return picked.subList(0, Math.min(count, picked.size()));
    }

    /**
     * Opens the ad's landing page.
     */
    public void clickAd(View view, TopNewsInfo ad) {
        // A null ad or an empty URL does nothing. The view is not used.
        if (ad != null && !TextUtils.isEmpty(ad.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
