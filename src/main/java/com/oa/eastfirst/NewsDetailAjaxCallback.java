/*
 * Turns the cached article file into the web view's content. When no file came back, it marks the
 * load as failed and ends it instead.
 */
package com.oa.eastfirst;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * The article page downloaded into its cache file: shown with the theme and font scripts, or,
 * when the download failed, the load-failed text.
 */
class NewsDetailAjaxCallback extends AjaxCallback<File> {
    final NewsDetailActivity activity;

    NewsDetailAjaxCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        // A null webView takes the failure branch too, just like a missing file.
        if (file != null && file.exists() && activity.webView != null) {
            String html = NewsDetailActivity.removeExtraDivr(activity.getXmlString(file));
            // No base url is given; the script from getJS is appended after the cleaned html in
            // one document.
            activity.webView.loadDataWithBaseURL(null, html + activity.getJS(), "text/html", "utf-8", null);
        } else {
            activity.pageLoadSuccess = false;
            activity.onLoadFinished();
        }
    }
}
