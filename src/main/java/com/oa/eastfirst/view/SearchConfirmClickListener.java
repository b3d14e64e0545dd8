/*
 * Passes the search box text to submitSearch when the confirm icon is tapped. It then makes the
 * box select all its text on its next focus; submitSearch itself ignores empty text.
 */
package com.oa.eastfirst.view;

import android.view.View;

class SearchConfirmClickListener implements View.OnClickListener {
    final WebViewPanel panel;

    SearchConfirmClickListener(WebViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.searchEdit.getText() == null || panel.searchEdit.getText().equals("")) {
            return;
        } else {
            String url = panel.searchEdit.getText().toString();
            panel.submitSearch(url);
            panel.searchEdit.setSelectAllOnFocus(true);
        }
    }
}
