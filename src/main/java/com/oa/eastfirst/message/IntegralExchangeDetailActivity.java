/*
 * Loads the page named by the launching intent through PointsWebActivity, under the
 * exchange-detail title. onCreate wires the back and retry buttons to helper listeners that call
 * back into this activity. A failed load runs the base error handling before ShowNoInternetTask.
 */
package com.oa.eastfirst.message;

import android.os.Bundle;

import com.guangsu.browser.R;
import com.oa.eastfirst.activity.PointsWebActivity;

/**
 * The user's exchange details, the page given by the extra "url" (the points screen's third row).
 * Without a network it shows the no-internet tip and the retry view, whose button loads it again.
 */
public class IntegralExchangeDetailActivity extends PointsWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are wired after super.onCreate, which must have set up the layout for
        // these views to be found.
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new DetailBackClickListener(this));
        findViewById(R.id.btn_retry).setOnClickListener(new DetailRefreshClickListener(this));
    }

    @Override
    protected String pageUrl() {
        String url = getIntent().getStringExtra("url");
        // A missing extra gives an empty address rather than null.
        return url == null ? "" : url;
    }

    @Override
    protected int titleRes() {
        return R.string.exchange_detail;
    }

    /** Loads the page again (the retry button). */
    void refreshNews() {
        // Package-private so the retry listener can call it. It only delegates to the base
        // loadPage.
        loadPage();
    }

    @Override
    protected void onLoadError() {
        super.onLoadError();
        new ShowNoInternetTask(this).run();
    }
}
