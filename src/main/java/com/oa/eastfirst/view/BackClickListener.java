/*
 * Forwards any click on its view to the activity's doBack, passing null rather than the clicked
 * view.
 */
package com.oa.eastfirst.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final EditNeturlActivity activity;

    BackClickListener(EditNeturlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doBack(null);
    }
}
