/*
 * Focuses the search box, toggles the soft keyboard and shows the cursor. showSearch posts it
 * through searchEdit.post, so it runs on a later pass of the UI queue after the search layout is
 * made visible. toggleSoftInput hides the keyboard if it is already shown.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final WebViewPanel panel;

    ShowKeyboardRunnable(WebViewPanel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) panel.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
        panel.searchEdit.setCursorVisible(true);
    }
}
