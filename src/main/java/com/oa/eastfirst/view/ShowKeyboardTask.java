/*
 * Reads the search box from the screen each time it runs.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted when the search screen opens: focuses the search box and shows the keyboard for it.
 */
class ShowKeyboardTask implements Runnable {
    final SearchActivity activity;

    ShowKeyboardTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus comes first because the keyboard is shown for the focused view. SHOW_IMPLICIT lets
        // the system decline to show it.
        activity.mTxt.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.mTxt, InputMethodManager.SHOW_IMPLICIT);
    }
}
