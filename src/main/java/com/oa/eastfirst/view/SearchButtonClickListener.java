/*
 * Opens the panel's search view on click; WebViewPanel attaches it to the search background
 * layout.
 */
package com.oa.eastfirst.view;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final WebViewPanel panel;

    SearchButtonClickListener(WebViewPanel layout) {
        panel = layout;
    }

    public void onClick(View v) {
        panel.showSearch();
    }
}
