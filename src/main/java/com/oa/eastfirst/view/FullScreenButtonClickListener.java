/*
 * Handles a tap on the floating full-screen button: it leaves full screen, hides the button, and
 * three seconds later runs RestoreFullScreenRunnable, which may re-enter full screen.
 */
package com.oa.eastfirst.view;

import android.view.View;

class FullScreenButtonClickListener implements View.OnClickListener {

    final WebViewPanel panel;

    FullScreenButtonClickListener(WebViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.activity.fullScreen(false);
        panel.fullScreenButton.setVisibility(View.GONE);
        panel.handler.postDelayed(new RestoreFullScreenRunnable(FullScreenButtonClickListener.this), 3 * 1000);
    }
}
