/*
 * Hosts a points H5 page in a WebView. onCreate wires the title bar, the retry button and both
 * clients, stores pageUrl() once in url and calls loadPage; every later load, from the retry
 * button, reuses that stored address. The WebViewClient keeps links inside this WebView, reports
 * each started address to onPageUrl for subclasses, and turns load errors into the failure view.
 * Back walks the page history before the screen closes.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.util.DeviceUtils;

/**
 * A points web page (points details, exchange details, rules, mall, records): the title bar, the
 * page, a network tip and a load-failed view whose button loads the page again. The screen names
 * its address (pageUrl) and title (titleRes, 0 to show the page's own title).
 */
public abstract class PointsWebActivity extends BaseActivity {

    /** The tip bar over the page; the message package's tasks show and hide it. */
    public TextView networkTipText;
    public View networkTipView;
    protected TextView titleView;
    protected WebView webView;
    protected View errorView;
    protected String url;

    protected abstract String pageUrl();

    protected abstract int titleRes();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_web);
        titleView = (TextView) findViewById(R.id.text_titlebar_title);
        // A non-zero titleRes is set once here, and onReceivedTitle below writes only when
        // titleRes is 0, so a fixed title is never replaced by the page's.
        if (titleRes() != 0) {
            titleView.setText(titleRes());
        }
        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new BackClickListener(this));
        networkTipView = findViewById(R.id.ll_network_tip);
        networkTipText = (TextView) findViewById(R.id.tv_network_tip);
        errorView = findViewById(R.id.ll_load_error);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        webView = (WebView) findViewById(R.id.wv_integral);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleRes() == 0) {
                    titleView.setText(title);
                }
            }
        });
        url = pageUrl();
        loadPage();
    }

    /** Loads the page; without a network it shows the load-failed view instead. */
    protected void loadPage() {
        if (!DeviceUtils.isNetworkConnected(this)) {
            onLoadError();
            return;
        }
        // Hiding the failure view before loading lets a retry clear it; if the load fails again,
        // onReceivedError shows it once more.
        errorView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    protected void onLoadError() {
        errorView.setVisibility(View.VISIBLE);
    }

    /** Every address the page goes to, the first one included. */
    protected void onPageUrl(String pageUrl) {
    }

    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
            // Loading the address here and returning true keeps every link in this WebView instead
            // of handing it to another app.
            view.loadUrl(pageUrl);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            onPageUrl(pageUrl);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onLoadError();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history; only on its first page does the screen
        // close with the reverse slide.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class tears the activity down.
        webView.destroy();
        super.onDestroy();
    }
}
