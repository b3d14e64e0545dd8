/*
 * Forwards a click to the Activity's onBackPressed, so the arrow and the back key behave alike.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.view.View;

/** The title bar's back arrow: same as the back key. */
class BackClickListener implements View.OnClickListener {
    /**
     * The Activity whose back behaviour the click triggers.
     */
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
