/*
 * Applies its settings in both constructors, so views built in code and views inflated from layout
 * behave alike. setDayOrNight only changes the colour behind the page.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;

/**
 * The browser's web view: JavaScript and DOM storage on, pages open inside the view itself, and a
 * day or night background behind the page.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these lay the page out at its own viewport width, then zoom out to fit the
        // view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain client keeps followed links loading in this view instead of handing them to
        // another app.
        setWebViewClient(new WebViewClient());
    }

    /**
     * Day shows pages on white, night on the dark night background.
     */
    public void setDayOrNight(boolean isDay) {
        // Opaque white, or opaque dark grey.
        setBackgroundColor(isDay ? 0xffffffff : 0xff222222);
    }
}
