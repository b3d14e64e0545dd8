package com.oa.eastfirst.ui.widget;

/**
 * Keeps a final reference to the X5WebView given at construction.
 */
class X5WebViewHolder {
    final X5WebView webView;

    X5WebViewHolder(X5WebView webView) {
        this.webView = webView;
    }
}
