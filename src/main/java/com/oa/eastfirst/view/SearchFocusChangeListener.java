/*
 * Acts on the first focus gain after a launch from the search shortcut. It turns
 * select-all-on-focus back on, which initSearchView had disabled, and clears panel.firstFocus so
 * this happens once.
 */
package com.oa.eastfirst.view;

import android.view.View;


class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final WebViewPanel panel;

    SearchFocusChangeListener(WebViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && SearchActivity.isSearchFromShortCut) {
            if (panel.firstFocus) {
                panel.searchEdit.setSelectAllOnFocus(true);
                panel.firstFocus = false;
            }
        }
    }
}
