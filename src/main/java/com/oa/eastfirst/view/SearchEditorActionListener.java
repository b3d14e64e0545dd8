/*
 * Submits the search box text when the keyboard's send action or an Enter key event arrives. It
 * returns true for those events even when nothing is submitted, which consumes them, and returns
 * false for any other action so default handling runs.
 */
package com.oa.eastfirst.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final WebViewPanel panel;

    SearchEditorActionListener(WebViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event argument can be null for editor actions, so it is checked before its key code
        // is read.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (panel.searchEdit.getText() == null || panel.searchEdit.getText().equals("")) {
                return true;
            } else {
                String url = panel.searchEdit.getText().toString();
                panel.submitSearch(url);
                return true;
            }
        } else {
            return false;
        }
    }
}
