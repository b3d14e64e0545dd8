package com.oa.eastfirst.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * One browser page: its web view and the page state its BrowserChromeClient keeps here (progress,
 * title, the fullscreen video view, the file chooser waiting for an answer).
 */
public class BrowserView {
    /**
     * Shows the page title; a page without a title bar leaves titleBar null.
     */
    public interface TitleBar {
        void updateTitle(String title);
    }

    Context context;
    WebView browserView;
    ProgressBar progressBar;
    TitleBar titleBar;

    /** The fullscreen video view while one is shown, and how to tell the page it was closed. */
    View customView;
    IX5WebChromeClient.CustomViewCallback customViewCallback;
    /** Shown while a fullscreen video loads; inflated once. */
    View loadingView;

    /** The progress last reported for this page; reset to 0 when a page starts. */
    int lastProgress;
    boolean progressHigh;
    String title;

    /** The host of the page opened as the home page, while its icon has not come yet. */
    String homeHost;
    boolean homeHostPending;

    /** The page's <input type=file> waiting for the chooser's answer (request 1000). */
    ValueCallback<Uri> fileCallback;

    public BrowserView(Context context, WebView browserView, ProgressBar progressBar) {
        this.context = context;
        this.browserView = browserView;
        this.progressBar = progressBar;
    }

    /**
     * The web view's own zoom buttons; hidden while a page loads.
     */
    void setControlsVisible(boolean visible) {
        browserView.getSettings().setDisplayZoomControls(visible);
    }

    void setFileCallback(ValueCallback<Uri> callback) {
        fileCallback = callback;
    }
}
