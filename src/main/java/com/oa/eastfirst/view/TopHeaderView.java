/*
 * Builds the header's view tree in code and hands its parts out through getters, so the pull-down
 * animation can move, scale and fade them while this class only fills and colors them. The tree is
 * a FrameLayout holding a full-size background, a centered column with the date, weather, ad and
 * scale image, and two bottom hints laid over each other. Text comes from refresh, which rereads
 * date, city and weather, and from bindTopAd. The three theme methods recolor the background and
 * texts, then run their callback.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.entity.AdItem;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The home header above the site grid: a background, the top row (today's date and the local
 * city, then the weather) with the top ad under it, the bottom hint, and the parts the pull-down
 * gesture animates: the scale view (grows with the pull), the range view (the "release" hint, shown
 * past the pull range) and the websites view.
 */
public class TopHeaderView {
    private final Context context;
    private final FrameLayout rootLayout;
    private final View backgroundView;
    private final LinearLayout topView;
    private final TextView dateView;
    private final WeatherView weatherView;
    private final TextView adView;
    private final ImageView adImage;
    private final TextView bottomView;
    private final ImageView scaleView;
    private final TextView rangeView;
    private final LinearLayout websitesView;

    public TopHeaderView(Context context) {
        this.context = context;
        rootLayout = new FrameLayout(context);
        backgroundView = new View(context);
        // In these LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        rootLayout.addView(backgroundView, new FrameLayout.LayoutParams(-1, -1));

        websitesView = new LinearLayout(context);
        websitesView.setOrientation(LinearLayout.VERTICAL);
        websitesView.setGravity(Gravity.CENTER);
        // The column fills the frame and centers its children, so the top row and the scale image
        // sit in the middle of the header.
        rootLayout.addView(websitesView, new FrameLayout.LayoutParams(-1, -1));

        topView = new LinearLayout(context);
        topView.setOrientation(LinearLayout.VERTICAL);
        topView.setGravity(Gravity.CENTER_HORIZONTAL);
        dateView = new TextView(context);
        dateView.setTextSize(16);
        topView.addView(dateView);
        weatherView = new WeatherView(context);
        topView.addView(weatherView);
        adImage = new ImageView(context);
        // Both ad views start hidden; bindTopAd shows the one that fits the ad.
        adImage.setVisibility(View.GONE);
        topView.addView(adImage, new LinearLayout.LayoutParams(-1, -2));
        adView = new TextView(context);
        adView.setVisibility(View.GONE);
        topView.addView(adView);
        websitesView.addView(topView, new LinearLayout.LayoutParams(-1, -2));

        scaleView = new ImageView(context);
        scaleView.setImageResource(R.drawable.icon_notify);
        websitesView.addView(scaleView, new LinearLayout.LayoutParams(-2, -2));

        bottomView = new TextView(context);
        bottomView.setGravity(Gravity.CENTER);
        bottomView.setText(R.string.pull_to_home);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        // The pull hint and the release hint below share the bottom edge; the release hint, added
        // later, is drawn on top.
        rootLayout.addView(bottomView, bottomParams);

        rangeView = new TextView(context);
        rangeView.setGravity(Gravity.CENTER);
        rangeView.setText(R.string.release_to_home);
        // Invisible at first, so only the pull hint shows until this view's alpha is raised.
        com.nineoldandroids.view.ViewHelper.setAlpha(rangeView, 0f);
        rootLayout.addView(rangeView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        // Day colors are set before the first display; passing null skips the callback.
        applyDayTheme(null);
        refresh();
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public View getView() {
        return rootLayout;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public View getTopView() {
        return topView;
    }

    public View getBottomView() {
        return bottomView;
    }

    public View getScaleView() {
        return scaleView;
    }

    public View getRangeView() {
        return rangeView;
    }

    public View getWebsitesView() {
        return websitesView;
    }

    /**
     * Rereads today's date and the local city, and shows the last weather fetched.
     */
    public void refresh() {
        String city = PrefsUtil.getString(context, AppConstants.localCityKey);
        // Month and day, then the full weekday name as Locale.CHINA spells it.
        String date = new SimpleDateFormat("MM-dd EEEE", Locale.CHINA).format(new Date());
        // The city follows the date after two spaces; with no city saved, only the date shows.
        dateView.setText(TextUtils.isEmpty(city) ? date : date + "  " + city);
        weatherView.refresh();
    }

    /** The weather detail's result (MainActivity, 201): force locates the city again. */
    public void refresh(boolean force) {
        // The weather line is updated first, then refresh rereads the date and city and shows the
        // weather again.
        weatherView.refresh(force);
        refresh();
    }

    /**
     * Shows the top ad: its picture, or its title when it has none; a tap opens its page.
     */
    public void bindTopAd(final NewsFragment fragment, final AdItem ad) {
        // An ad without a link hides both views, since a tap would have nothing to open.
        if (ad == null || TextUtils.isEmpty(ad.url)) {
            adImage.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            return;
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same broadcast the search screen sends, so the home tab's receiver opens the
                // ad page the way it opens searches.
                Intent broadcast = new Intent("com.dftt.addwebview");
                broadcast.putExtra("url", ad.url);
                context.sendBroadcast(broadcast);
            }
        };
        if (!TextUtils.isEmpty(ad.imageUrl)) {
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(open);
            ImageLoader.loadForFragment(fragment, ad.imageUrl, adImage);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.setText(ad.title);
            adView.setOnClickListener(open);
        }
    }

    public void applyTransparentTheme(VoidCallback callback) {
        // Colors are ARGB: a zero alpha leaves the background see-through behind white text.
        applyColors(0x00000000, 0xffffffff);
        if (callback != null) {
            callback.run();
        }
    }

    public void applyDayTheme(VoidCallback callback) {
        applyColors(0xff52ade7, 0xffffffff);
        if (callback != null) {
            callback.run();
        }
    }

    public void applyNightTheme(VoidCallback callback) {
        // Night mode keeps a dark background and dims the text to grey.
        applyColors(0xff303030, 0xff888888);
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Only the background and the four text views change color; the weather line and the images
     * keep their own.
     */
    private void applyColors(int background, int text) {
        backgroundView.setBackgroundColor(background);
        dateView.setTextColor(text);
        adView.setTextColor(text);
        bottomView.setTextColor(text);
        rangeView.setTextColor(text);
    }
}
