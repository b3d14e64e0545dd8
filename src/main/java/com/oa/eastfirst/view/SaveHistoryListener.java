/*
 * Handles one tap on the search screen's button, reading the screen's text box and its isfromHome
 * flag.
 */
package com.oa.eastfirst.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.oa.eastfirst.MainActivity;

/**
 * The search screen's search button: keeps the typed text in the history and opens it in the
 * browser, through the home tab's "com.dftt.addwebview" receiver when the screen was opened from
 * the home page, otherwise by starting MainActivity with the address; then the screen closes.
 * Empty text does nothing.
 */
class SaveHistoryListener implements View.OnClickListener {
    final SearchActivity activity;

    SaveHistoryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.mTxt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The history is saved and the keyboard hidden while the screen is still shown, before it
        // leaves.
        activity.save();
        activity.hideKeyboard();
        if (activity.isfromHome) {
            Intent broadcast = new Intent("com.dftt.addwebview");
            broadcast.putExtra("url", text);
            activity.sendBroadcast(broadcast);
        } else {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
            // An explicit class, so the address goes to MainActivity rather than to any app that
            // views URIs. The text is passed on as typed, without checking that it is a URL.
            open.setClass(activity, MainActivity.class);
            activity.startActivity(open);
        }
        activity.finish();
    }
}
