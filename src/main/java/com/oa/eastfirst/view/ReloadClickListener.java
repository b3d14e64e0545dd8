/*
 * Reloads the panel's web view on click and does nothing when it is null; WebViewPanel attaches it
 * to the mic icon.
 */
package com.oa.eastfirst.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final WebViewPanel panel;

    ReloadClickListener(WebViewPanel layout) {
        panel = layout;
    }

    public void onClick(View v) {
        if (panel.webView != null) {
            panel.webView.reload();
        }
    }

}
