package com.oa.eastfirst.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for an X5WebView that always returns false, leaving each event to the view's own
 * handling.
 */
class X5TouchListener implements View.OnTouchListener {
    final X5WebView webView;

    X5TouchListener(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
