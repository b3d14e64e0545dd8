/*
 * Assembles a vertical page in code: a title bar, then a thin progress bar, then the web view. The
 * private constructor binds these to BrowserView, so create is the only way to get a page. loadUrl
 * resets the title and progress before each load, onAttached resumes the web view when a pager
 * shows the page again, and release tears it down. After release, the page is not to be used
 * again.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.tencent.smtt.sdk.WebView;

/**
 * One web page on its own: a title bar showing the page title, the load progress and the web view
 * under them. Its BrowserChromeClient shows the page's JavaScript dialogs and saves its title to
 * the history. SingleWebViewActivity shows one; WebViewAdapter pages through several.
 */
public class WebPage extends BrowserView implements BrowserView.TitleBar {
    private final LinearLayout pageView;
    private final TextView titleView;
    private final ScrollWebView webView;

    private WebPage(Activity activity, LinearLayout pageView, TextView titleView, ScrollWebView webView,
                    ProgressBar progressBar) {
        super(activity, webView, progressBar);
        this.pageView = pageView;
        this.titleView = titleView;
        this.webView = webView;
        // This page is its own TitleBar, so updateTitle below is where page titles are written.
        titleBar = this;
        webView.setWebChromeClient(new BrowserChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // lastProgress follows each report, after the superclass has handled it.
                lastProgress = progress;
            }
        });
    }

    public static WebPage create(Activity activity) {
        LinearLayout pageView = new LinearLayout(activity);
        pageView.setOrientation(LinearLayout.VERTICAL);
        pageView.setBackgroundResource(R.color.white);

        TextView titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(activity.getResources().getColor(R.color.title_text_color));
        titleView.setBackgroundResource(R.color.bg_titlebar);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_textscan_nomal);
        titleView.setPadding(padding, 0, padding, 0);
        pageView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height)));

        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The progress bar is 2 dp high, converted to pixels for this screen's density.
        pageView.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics())));

        ScrollWebView webView = new ScrollWebView(activity);
        // Height 0 with weight 1 gives the web view all the height left under the title bar and
        // the progress bar.
        pageView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return new WebPage(activity, pageView, titleView, webView, progressBar);
    }

    /** The whole page, for an activity's content. */
    public View getContentView() {
        return pageView;
    }

    /** The whole page, for a pager. */
    public View getPageView() {
        return pageView;
    }

    public ScrollWebView getWebView() {
        return webView;
    }

    /** Starts a new page: no title and no progress yet. */
    public void loadUrl(String url) {
        title = null;
        lastProgress = 0;
        // The URL shows as the title until the page reports a title of its own.
        titleView.setText(url);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /** The page view was put (back) into its pager: the web view runs again. */
    public void onAttached() {
        webView.onResume();
    }

    /** The page is done with: its web view stops and is destroyed. */
    public void release() {
        webView.stopLoading();
        // The page is first detached from its pager or activity. The web view is then taken out of
        // the page, so no view tree still holds it when it is destroyed.
        if (pageView.getParent() != null) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
        pageView.removeView(webView);
        webView.destroy();
    }

    @Override
    public void updateTitle(String pageTitle) {
        titleView.setText(pageTitle);
    }
}
